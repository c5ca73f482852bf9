/*
 * A credits popup that slides down to the screen center and shows a clickable logo, plus the app
 * name with version, a web line and a people line from the strings bundle. Opening and closing are
 * reported through onPanelOpened and onPanelClosed, which start and stop a looping logo bounce so
 * it runs only while the popup is shown. Clicking the logo posts a redirect event on the bus, and
 * the close button calls navigate().
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.event.RedirectEvent;
import com.zalsabex.rummy.widget.FloatingPopup;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.widget.ImageButton;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class CreditsPanel extends FloatingPopup implements ClickCallback {

    ImageButton closeBtn;
    ImageButton sngLogo;
    Label appNameLabel;
    Label webLabel;
    Label peopleLabel;
    I18NBundle bundle;

    public CreditsPanel(BaseScene parent) {
        super(parent);

        init();
    }

    private void init() {
        bundle = asset.getBundle("strings");
        TextureAtlas arCommon = asset.getAtlas("atlas/common.atlas");

        // The popup is 280 by 180 and starts with its bottom at the world's top edge, ending
        // centered on screen.
        Vector2 size = new Vector2(280, 180);
        floatingPanel.setBounds(0, 0, size.x, size.y);
        floatingPanel.setStartPosition((worldWidth-size.x)/2, worldHeight);
        floatingPanel.setEndPosition((worldWidth-size.x)/2, (worldHeight-size.y)/2);

        new ImageBuilder().with(scene).into(floatingPanel)
                .bounds(0, 0, size.x, size.y)
                .image(arCommon.findRegion("popup_bg"));

        closeBtn = new ImageButton.Builder().with(scene).into(floatingPanel)
                .buttonId("close")
                .bounds(size.x-36, size.y-36, 30, 30)
                .imageEnabled(arCommon.findRegion("cancel_btn"))
                .click(this);

        // The logo's bottom is 180 - 86 = 94; the labels below are placed from it at y 79, 59 and
        // 39.
        sngLogo = new ImageButton.Builder().with(scene).into(floatingPanel)
                .buttonId("sng")
                .bounds((size.x-128)/2, size.y-86, 120, 60)
                .imageEnabled(asset.getTexture("sng_logo.png"))
                .click(this);

        appNameLabel = new LabelBuilder().with(scene).into(floatingPanel)
                .bounds(0, sngLogo.getY()-15, size.x, 20)
                .color(Colors.COLOR_GOLD)
                .alignment(Align.center)
                .text(bundle.get("AppNameVer"), 15);

        webLabel = new LabelBuilder().with(scene).into(floatingPanel)
                .bounds(0, appNameLabel.getY()-20, size.x, 20)
                .color(Colors.COLOR_LIGHT_GRAY)
                .alignment(Align.center)
                .text(bundle.get("CreditsWeb"), 13);

        // Top alignment keeps the first line of text at the top of its 20-unit box.
        peopleLabel = new LabelBuilder().with(scene).into(floatingPanel)
                .bounds(0, webLabel.getY()-20, size.x, 20)
                .color(Colors.COLOR_DARK_GRAY)
                .alignment(Align.center | Align.top)
                .text(bundle.get("CreditsPeople"), 10);
    }

    private void startLogoAnimation() {
        // Transform must be on for scene2d to draw the button scaled.
        sngLogo.setTransform(true);
        sngLogo.setOrigin(Align.center);
        sngLogo.setOrigin(Align.center);
        // One cycle lasts 3 seconds: a 1-second horizontal stretch to 1.25, a 1-second elastic
        // return to normal, then a 1-second pause.
        sngLogo.addAction(forever(sequence(scaleTo(1.25f, 1f, 1f), scaleTo(1f, 1f, 1f, Interpolation.elasticOut), delay(1f))));
    }

    private void stopLogoAnimation() {
        // The forever action never ends by itself, so clearing actions is what stops the loop.
        sngLogo.setTransform(false);
        sngLogo.clearActions();
    }

    @Override
    public void onPanelOpened(String fname) {
        // FloatingPopup's handling runs first, then the bounce starts.
        super.onPanelOpened(fname);

        startLogoAnimation();
    }

    @Override
    public void onPanelClosed(String fname) {
        super.onPanelClosed(fname);

        stopLogoAnimation();
    }

    @Override
    public void onButtonClick(String name) {
        switch (name) {
            case "close":
                navigate();
                break;
            case "sng":
                // The panel only posts a RedirectEvent; subscribers to the bus perform the
                // redirect.
                EventBus.post(new RedirectEvent(RedirectEvent.RedirectTo.SNG_PAGE));
                break;
        }
    }

    public static final class Builder {
        CreditsPanel ui;

        public Builder with(BaseScene par) {
            ui = new CreditsPanel(par);
            return this;
        }

        public Builder into(BaseScene parent) {
            parent.addActor(ui);
            return this;
        }

        public Builder into(Group parent) {
            parent.addActor(ui);
            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            ui.setBounds(x, y, w, h);
            return this;
        }

        /**
         * Returns the panel made by with(), which must have been called first.
         */
        public CreditsPanel build() {
            return ui;
        }
    }
}
