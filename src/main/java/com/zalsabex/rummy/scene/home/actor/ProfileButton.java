/*
 * Draws the home-screen profile bar (avatar, name, welcome text, level badge and an experience
 * progress bar) as an InvisibleButton. Every child sits at a fixed pixel position inside a 143x110
 * bar. The Builder fills the values from a UserData, and OptionsPanel calls setProfileName and
 * setProfileAvatar while the user edits settings, so the bar tracks those changes immediately. The
 * touch area set in setClickCallback covers only the bottom 43 pixels.
 */
package com.zalsabex.rummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.game.GameDynamics;
import com.zalsabex.rummy.model.UserData;
import com.zalsabex.rummy.widget.InvisibleButton;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;

public class ProfileButton extends InvisibleButton {
    Image bgImage, bgImagePressed;
    Image avatar;
    Label nameLabel, levelLabel;
    ProgressBar progressBar;

    /**
     * Package-private, so code outside this package creates the button through Builder.
     */
    ProfileButton(BaseScene scene) {
        super(scene);
        init();
    }

    public void init() {
        // The group itself takes no touches; only children that allow touch receive them, and the
        // background is disabled below.
        setTouchable(Touchable.childrenOnly);
        I18NBundle bundle = asset.getBundle("strings");
        TextureAtlas homeAtlas = asset.getAtlas("atlas/home.atlas");
        TextureAtlas commonAtlas = asset.getAtlas("atlas/common.atlas");

        bgImage = new Image(homeAtlas.findRegion("profile_bar"));
        bgImage.setBounds(0, 0, 143, 110);
        bgImage.setTouchable(Touchable.disabled);
        addActor(bgImage);

        // Starts hidden; it and bgImage are both passed to the superclass in setClickCallback.
        bgImagePressed = new Image(homeAtlas.findRegion("profile_bar_pressed"));
        bgImagePressed.setBounds(0, 0, 143, 110);
        bgImagePressed.setVisible(false);
        addActor(bgImagePressed);

        Image avatarBg = new Image(commonAtlas.findRegion("avatar_bg"));
        avatarBg.setBounds(4, 4, 44, 44);
        addActor(avatarBg);

        avatar = new Image();
        avatar.setBounds(5, 5, 42, 42);
        addActor(avatar);

        nameLabel = widget.newLabel(bundle.get("player"), 10);
        nameLabel.setBounds(52, 11, 68, 14);
        addActor(nameLabel);

        Label welcomeLabel = widget.newLabel(bundle.get("welcome"), 10);
        welcomeLabel.setBounds(52, 24, 68, 14);
        welcomeLabel.setColor(Colors.COLOR_LIGHT_GRAY);
        addActor(welcomeLabel);

        Image levelBgImage = new Image(commonAtlas.findRegion("level_bg"));
        levelBgImage.setBounds(115, 12, 23, 23);
        addActor(levelBgImage);

        // Shows "1" until setLevelProgress sets the real level.
        levelLabel = widget.newLabel("1", 10);
        levelLabel.setBounds(114, 18, 24, 14);
        levelLabel.setAlignment(Align.center);
        addActor(levelLabel);

        ProgressBar.ProgressBarStyle progressBarStyle = new ProgressBar.ProgressBarStyle();
        progressBarStyle.background = asset.skin.getDrawable("slider_gray_4");
        progressBarStyle.knobBefore = asset.skin.getDrawable("slider_green_4");
        // The 0 to 100 range with a step of 1 makes the value a whole percentage, and value
        // changes animate over one second.
        progressBar = new ProgressBar(0f, 100f, 1f, false, progressBarStyle);
        progressBar.setBounds(52, 4, 84, 4);
        progressBar.setValue(0);
        progressBar.setAnimateDuration(1);
        addActor(progressBar);
    }

    public void setClickCallback(ClickCallback callback) {
        setClickCallback(callback, bgImage, bgImagePressed);
        // Limits touches to the strip at y 0..43 that holds the avatar, name and level, rather
        // than the whole 110-pixel bar.
        setInvisibleBounds(0, 0, 143, 43);
    }

    /**
     * Takes the same 1-based avatar index that OptionsPanel stores in database.user.avatarIndex.
     */
    public void setProfileAvatar(int index) {
        TextureAtlas userAvatarAtlas = asset.getAtlas("atlas/avatars_user.atlas");
        avatar.setDrawable(new TextureRegionDrawable(userAvatarAtlas.findRegion("avatar", index)));
    }

    public void setProfileName(String name) {
        nameLabel.setText(name);
    }

    public void setLevelProgress(int level, int experience) {
        levelLabel.setText(String.valueOf(level));
        // Gives the share of this level's experience as a percentage. For example, if
        // totalXpToNextLevel(level) returns 200 and experience is 50, the bar is set to 25. libGDX
        // then snaps the value to the step of 1 and clamps it to 0..100.
        float expPerCent = experience * 100f / GameDynamics.totalXpToNextLevel(level);
        progressBar.setValue(expPerCent);
    }

    /**
     * with must come first, because every other method uses ui. click ends the chain and returns
     * the button.
     */
    public static final class Builder {
        ProfileButton ui;

        public Builder with(BaseScene scene) {
            ui = new ProfileButton(scene);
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

        public Builder buttonId(String id) {
            ui.setButtonId(id);
            return this;
        }

        /**
         * Reads name, avatarIndex, level and experience from the given user, which must not be
         * null.
         */
        public Builder user(UserData user) {
            ui.setProfileName(user.name);
            ui.setProfileAvatar(user.avatarIndex);
            ui.setLevelProgress(user.level, user.experience);
            return this;
        }

        public Builder bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return this;
        }

        public ProfileButton click(ClickCallback clickCallback) {
            ui.setClickCallback(clickCallback);
            return ui;
        }
    }
}
