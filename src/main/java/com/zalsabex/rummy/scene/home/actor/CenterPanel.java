/*
 * A home-screen row of three titled image buttons. Play asks the bet panel to start a game at once
 * on an affordable table, Tables opens the tables panel, and Watch posts a rewarded-availability
 * check on the event bus for its subscribers to handle. The group passes touches only to its
 * children, so its empty space does not block actors below.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseGroup;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.event.RewardedAvailableEvent;
import com.zalsabex.rummy.scene.home.HomeScene;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.widget.ImageTitleButton;

public class CenterPanel extends BaseGroup implements ClickCallback {

    HomeScene homeScene;
    ImageTitleButton playButton;
    ImageTitleButton tableButton;
    ImageTitleButton watchButton;

    public CenterPanel(BaseScene parent) {
        super(parent);
        homeScene = (HomeScene) parent;

        init();
    }

    public void init() {
        setTouchable(Touchable.childrenOnly);

        I18NBundle bundle = asset.getBundle("strings");
        TextureAtlas arHome = asset.getAtlas("atlas/home.atlas");

        // The buttons sit at x 30, 180 and 330. Tables is smaller at 120 by 90, so the outer two
        // stand 10 units taller.
        playButton = new ImageTitleButton.Builder().with(scene).into(this)
                .buttonId("play")
                .bounds(30, 0, 130, 100)
                .text(bundle.get("PLAY"), 14)
                .textSize(130, 20)
                .imageEnabled(arHome.findRegion("playnow"))
                .imageSize(130, 100)
                .space(-2)
                .click(this);

        tableButton = new ImageTitleButton.Builder().with(scene).into(this)
                .buttonId("table")
                .bounds(180, 0, 120, 90)
                .text(bundle.get("TABLES"), 14)
                .textSize(120, 20)
                .imageEnabled(arHome.findRegion("tables"))
                .imageSize(120, 90)
                .space(4)
                .click(this);

        watchButton = new ImageTitleButton.Builder().with(scene).into(this)
                .buttonId("watch")
                .bounds(330, 0, 130, 100)
                .text(bundle.get("WATCH"), 14)
                .textSize(130, 20)
                .imageEnabled(arHome.findRegion("store"))
                .imageSize(130, 100)
                .click(this);
    }

    @Override
    public void onButtonClick(String name) {
        switch (name) {
            case "play":
                // Goes straight to openForPlayNow, which starts the game without showing the bet
                // popup, or does nothing if no table is unlocked and affordable.
                homeScene.betSetPanel.openForPlayNow();
                break;
            case "table":
                homeScene.tablesPanel.navigate();
                break;
            case "watch":
                // The panel does no ad work itself; it only posts a CHECK request.
                EventBus.post(new RewardedAvailableEvent(RewardedAvailableEvent.CheckStatus.CHECK));
                break;
        }
    }

    public static final class Builder {
        CenterPanel ui;

        public Builder with(BaseScene par) {
            ui = new CenterPanel(par);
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

        /**
         * bounds is the last builder call and returns the panel.
         */
        public CenterPanel bounds(float x, float y, float w, float h) {
            ui.setBounds(x, y, w, h);
            return ui;
        }
    }
}
