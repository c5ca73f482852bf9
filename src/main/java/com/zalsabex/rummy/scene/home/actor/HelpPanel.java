/*
 * Popup that slides a 460 by 250 help panel into view and pages through four illustrated help
 * pages. init draws the background, close button, title and arrow buttons on the inherited
 * floating panel. initPages then builds the pages into a ScrollPage. The panel registers itself as
 * the click callback of all three buttons, and onButtonClick routes each one by its button id
 * either to closing or to a page change.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.widget.FloatingPopup;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.widget.ImageButton;
import com.zalsabex.support.gdx.widget.ScrollPage;

import java.util.ArrayList;
import java.util.List;

public class HelpPanel extends FloatingPopup implements ClickCallback {

    ImageButton closeBtn;
    ScrollPage scrollPage;
    ImageButton leftBtn;
    ImageButton rightBtn;
    I18NBundle bundle;
    Label titleLabel;
    List<Actor> pageActors;

    public static final class Builder {
        /**
         * Set by with, and the other Builder methods use it, so with must come first.
         */
        HelpPanel ui;

        public Builder with(BaseScene scene) {
            ui = new HelpPanel(scene);
            return this;
        }

        public Builder into(BaseScene scene) {
            scene.addActor(ui);
            return this;
        }

        public Builder into(Group group) {
            group.addActor(ui);
            return this;
        }

        public Builder bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return this;
        }

        public HelpPanel build() {
            return ui;
        }
    }

    public HelpPanel(BaseScene scene) {
        super(scene);
        init();
    }

    public void init() {
        bundle = asset.getBundle("strings");

        TextureAtlas texCommon = asset.getAtlas("atlas/common.atlas");
        asset.getAtlas("atlas/widgets.atlas");
        asset.getAtlas("atlas/table.atlas");

        Vector2 size = new Vector2(460, 250);
        floatingPanel.setBounds(0, 0, size.x, size.y);
        // Both positions centre the panel horizontally. It starts with its bottom at the top edge
        // of the world and ends vertically centred; in an 800 by 480 world it moves from 170,480
        // to 170,115.
        floatingPanel.setStartPosition((worldWidth - size.x) / 2, worldHeight);
        floatingPanel.setEndPosition((worldWidth - size.x) / 2, (worldHeight - size.y) / 2);

        new ImageBuilder().with(scene)
                .into(floatingPanel)
                .bounds(0, 0, size.x, size.y)
                .image(texCommon.findRegion("popup_bg"));

        // Sits 6 units in from the top-right corner, at 424,214 with size 30.
        closeBtn = new ImageButton.Builder().with(scene)
                .into(floatingPanel)
                .buttonId("close")
                .bounds(size.x - 36, size.y - 36, 30, 30)
                .imageEnabled(texCommon.findRegion("cancel_btn"))
                .click(this);

        titleLabel = new LabelBuilder().with(scene)
                .into(floatingPanel)
                .bounds(0, size.y - 36, size.x, 30)
                .color(Colors.COLOR_GOLD)
                .alignment(Align.center)
                .text(bundle.get("Help"), 16);

        leftBtn = new ImageButton.Builder().with(scene)
                .into(floatingPanel)
                .buttonId("left")
                .bounds(4, (size.y - 56) / 2, 26, 56)
                .imageEnabled(texCommon.findRegion("left_arrow"))
                .click(this);

        rightBtn = new ImageButton.Builder().with(scene)
                .into(floatingPanel)
                .buttonId("right")
                .bounds(size.x - 30, (size.y - 56) / 2, 26, 56)
                .imageEnabled(texCommon.findRegion("right_arrow"))
                .click(this);

        initPages();
    }

    private void initPages() {
        pageActors = new ArrayList<>();

        // Page number i selects both the texture help_page_i.png and the string key "help"
        // followed by i, so each image is paired with its text by number.
        for (int i = 1; i <= 4; i++) {
            Image image = new ImageBuilder().bounds(0, 0, 400, 200).image(asset.getTexture("help_page_" + i + ".png"));
            // The caption spans y 160 to 200, the top fifth of the page. It is added after the
            // image, so it draws over it.
            Label label = new LabelBuilder().with(scene).bounds(0, 160, 400, 40).alignment(Align.left).text(bundle.get("help" + i), 13);
            label.setEllipsis(false);
            label.setWrap(true);

            Group g = new Group();
            g.setBounds(0, 0, 400, 200);
            g.addActor(image);
            g.addActor(label);

            pageActors.add(g);
        }

        scrollPage = new ScrollPage(scene);
        // At x 30 with width 400, the pages fill exactly the gap between the two arrows.
        scrollPage.setBounds(30, 10, 400, 200);
        scrollPage.addPages(pageActors);
        floatingPanel.addActor(scrollPage);
    }

    @Override
    public void onButtonClick(String buttonId) {
        // Ids not listed here are ignored.
        switch (buttonId) {
            case "close":
                navigate();
                break;
            case "left":
                scrollPage.changePrevPage();
                break;
            case "right":
                scrollPage.changeNextPage();
                break;
        }
    }
}
