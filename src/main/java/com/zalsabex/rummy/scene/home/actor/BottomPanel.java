/*
 * A bottom bar of three buttons, for profile, gold balance and gift, each opening a matching panel
 * of the home scene through its navigate(). The buttons take their user, balance and gift sender
 * from the stored user when the bar is built.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.zalsabex.rummy.base.BaseGroup;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.scene.home.HomeScene;
import com.zalsabex.support.gdx.util.ClickCallback;

@Deprecated
public class BottomPanel extends BaseGroup implements ClickCallback {

    HomeScene homeScene;
    public ProfileButton profileButton;
    public GoldButton goldButton;
    public GiftButton giftButton;

    public BottomPanel(BaseScene parent) {
        super(parent);
        homeScene = (HomeScene) parent;

        init();
    }

    public void init() {
        // The group itself ignores touches, so taps on the bar's empty space reach actors beneath
        // it while the buttons still respond.
        setTouchable(Touchable.childrenOnly);

        profileButton = new ProfileButton.Builder().with(scene).into(this)
                .buttonId("profile")
                .user(database.user)
                .bounds(0, 0, 143, 110)
                .click(this);

        goldButton = new GoldButton.Builder().with(scene).into(this)
                .buttonId("gold")
                .balance(database.user.balance)
                .bounds(148, 0, 184, 43)
                .click(this);

        // Its x is the world width minus its own 143 width, so it meets the right edge when the
        // panel sits at x 0.
        giftButton = new GiftButton.Builder().with(scene).into(this)
                .buttonId("gift")
                .gift(database.user.giftSender)
                .bounds(viewport.getWorldWidth()-143, 0, 143, 110)
                .click(this);
    }

    @Override
    public void onButtonClick(String name) {
        switch (name) {
            case "profile":
                homeScene.profilePanel.navigate();
                break;
            case "gold":
                homeScene.storePanel.navigate();
                break;
            case "gift":
                homeScene.giftPanel.navigate();
                break;
        }
    }

    public static final class Builder {
        BottomPanel ui;

        public Builder with(BaseScene par) {
            ui = new BottomPanel(par);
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
         * bounds ends the chain and returns the panel itself; this builder has no build().
         */
        public BottomPanel bounds(float x, float y, float w, float h) {
            ui.setBounds(x, y, w, h);
            return ui;
        }
    }

}
