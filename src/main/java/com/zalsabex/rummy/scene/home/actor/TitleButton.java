/*
 * Shows the game title as a single 220x68 image button that scales from its top centre and has a
 * 90x40 click size. A click on it calls navigate() on the home scene's creditsPanel. The scene
 * must be a HomeScene, since the constructor casts it. In the Builder, with() creates the button
 * group, into() attaches it, and bounds() sizes it and ends the chain by returning it.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.rummy.base.BaseGroup;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.scene.home.HomeScene;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.widget.ImageButton;

public class TitleButton extends BaseGroup implements ClickCallback {

    HomeScene homeScene;

    ImageButton titleButton;

    public TitleButton(BaseScene scene) {
        super(scene);
        // The cast is what lets onButtonClick reach creditsPanel; any other scene type throws
        // here.
        homeScene = (HomeScene) scene;
        init();
    }

    public void init() {
        asset.getAtlas("atlas/home.atlas");

        titleButton = new ImageButton.Builder()
                .with(scene)
                .into(this)
                .buttonId("title")
                .bounds(0f, 0f, 220f, 68f)
                .imageEnabled(asset.getTexture("game_title.png"))
                .scaleAlign(Align.center | Align.top)
                .clickSize(90f, 40f)
                .click(this);

    }

    @Override
    public void onButtonClick(String buttonId) {
        // "title" is the only id this button is given, so it is the only case handled.
        switch (buttonId) {
            case "title":
                homeScene.creditsPanel.navigate();
                break;
        }
    }

    public static final class Builder {
        TitleButton ui;

        public Builder with(BaseScene scene) {
            ui = new TitleButton(scene);
            return this;
        }

        public Builder into(BaseScene scene) {
            scene.addActor(ui);
            return this;
        }

        public Builder into(Group parent) {
            parent.addActor(ui);
            return this;
        }

        public TitleButton bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return ui;
        }
    }
}
