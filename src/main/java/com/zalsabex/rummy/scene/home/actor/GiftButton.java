/*
 * Builds a home-screen gift bar that shows either a gift icon with a "no gift" text or a sender's
 * avatar with a "have gift" text. The Builder creates the button; its chained calls then place it
 * and set its id and gift, and the closing click call wires the press handler. init lays out all
 * child images and the label once. setGift and setNoGift then only toggle visibility and rewrite
 * the label, so they rely on init having run in the constructor.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.helper.AssetHelper;
import com.zalsabex.rummy.model.PlayerData;
import com.zalsabex.rummy.widget.InvisibleButton;
import com.zalsabex.support.gdx.util.ClickCallback;

public class GiftButton extends InvisibleButton {

    Image bgImage;
    Image bgImagePressed;

    Image avatarBg;
    Image avatar;
    Image giftIcon;
    Label label;

    public static final class Builder {
        /**
         * Set by with, and every other Builder method dereferences it, so with must be called
         * first or the others throw NullPointerException.
         */
        GiftButton ui;

        public Builder with(BaseScene scene) {
            ui = new GiftButton(scene);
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

        public Builder buttonId(String id) {
            ui.setButtonId(id);
            return this;
        }

        public Builder gift(PlayerData showPlayerData) {
            ui.setGift(showPlayerData);
            return this;
        }

        public Builder bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return this;
        }

        /**
         * Ends the chain and returns the button, since this Builder has no separate build method.
         */
        public GiftButton click(ClickCallback callback) {
            ui.setClickCallback(callback);
            return ui;
        }
    }

    public GiftButton(BaseScene scene) {
        super(scene);
        init();
    }

    public void init() {
        // The group itself takes no touches; only its children can be hit.
        setTouchable(Touchable.childrenOnly);

        I18NBundle bundle = asset.getBundle("strings");

        TextureAtlas tex = asset.getAtlas("atlas/home.atlas");
        TextureAtlas cmTex = asset.getAtlas("atlas/common.atlas");

        bgImage = new Image(tex.findRegion("gift_bar"));
        bgImage.setBounds(0, 0, 143, 110);
        bgImage.setTouchable(Touchable.disabled);
        addActor(bgImage);

        bgImagePressed = new Image(tex.findRegion("gift_bar_pressed"));
        bgImagePressed.setBounds(0, 0, 143, 110);
        bgImagePressed.setVisible(false);
        addActor(bgImagePressed);

        avatarBg = new Image(cmTex.findRegion("avatar_bg"));
        // avatarBg at 97,4 with size 40 frames the 38-wide avatar at 98,5, leaving a one-unit
        // border on every side. Both start hidden until a gift is set.
        avatarBg.setBounds(97, 4, 40, 40);
        avatarBg.setVisible(false);
        addActor(avatarBg);

        avatar = new Image();
        avatar.setBounds(98, 5, 38, 38);
        avatar.setVisible(false);
        addActor(avatar);

        giftIcon = new Image(tex.findRegion("gift_icon"));
        giftIcon.setBounds(100, 5, 36, 40);
        addActor(giftIcon);

        label = widget.newLabel(bundle.get("noGift"), 10);
        label.setBounds(6, 4, 86, 40);
        label.setWrap(true);
        label.setAlignment(Align.bottomRight);
        addActor(label);
    }

    public void setClickCallback(ClickCallback callback) {
        // Passes the normal and pressed backgrounds to the inherited overload. The bounds
        // 0,0,143,43 cover only the bottom 43 units of the 110-high background, the strip that
        // holds the label and the avatar.
        setClickCallback(callback, bgImage, bgImagePressed);
        setInvisibleBounds(0, 0, 143, 43);
    }

    public void setNoGift() {
        avatarBg.setVisible(false);
        avatar.setVisible(false);
        giftIcon.setVisible(true);
        I18NBundle bundle = asset.getBundle("strings");
        label.setText(bundle.format("noGift"));
    }

    public void setGift(PlayerData gift) {
        // A null gift falls back to the empty state instead of failing on gift.name.
        if (gift == null) {
            setNoGift();
            return;
        }

        avatarBg.setVisible(true);
        avatar.setVisible(true);
        giftIcon.setVisible(false);
        I18NBundle bundle = asset.getBundle("strings");
        label.setText(bundle.format("haveGift", gift.name));
        avatar.setDrawable(AssetHelper.getAvatarDrawable(asset, gift));
    }
}
