/*
 * An image button carrying a small count badge, made of a background image and a black number
 * label at the same bounds, with a bouncing scale animation. Both constructors cast the scene to
 * PlayScene, so any other scene type fails at construction. This Builder creates the button in
 * with, so with must come first, and each later call changes the button at once. init adds the
 * badge and runs only in click or build, which return the button and end the chain.
 */
package com.zalsabex.rummy.scene.play.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.scene.play.PlayScene;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Dimension;
import com.zalsabex.support.gdx.widget.ImageButton;

public class DrawButton extends ImageButton {
    public static Dimension DIMENS = new Dimension(38, 38);

    PlayScene playScene;

    Image tileCountImage;
    Label tileCountLabel;

    public DrawButton(GdxScene scene) {
        super(scene);
        // Throws ClassCastException when the scene is not a PlayScene.
        playScene = (PlayScene) scene;
    }

    public DrawButton(GdxScene scene, String buttonId) {
        super(scene, buttonId);
        playScene = (PlayScene) scene;
    }

    public void init() {
        // Aspect ratios above 16:9 (1.7777778) make the badge 3 smaller on every axis. The offset
        // goes from 16,15 to 13,12 and the size from 17 to 14, so the badge then spans 13 to 27
        // instead of 16 to 33 on the 38-pixel button.
        float delta = aspectRatio > 1.7777778f ? 3 : 0;
        TextureAtlas tableAtlas = asset.getAtlas("atlas/table.atlas");
        tileCountImage = new ImageBuilder().into(this)
                                           .bounds(1+15-delta, 15-delta, 17-delta, 17-delta)
                                           .image(tableAtlas.findRegion("tile_count_bg"));
        tileCountLabel = new LabelBuilder().with(playScene)
                                           .into(this)
                                           .bounds(1+15-delta, 15-delta, 17-delta, 17-delta)
                                           .alignment(Align.center)
                                           .color(Color.BLACK)
                                           .text("00", 12);
        // With touch disabled, the hit test skips these children, so a tap on the badge still
        // reaches the button.
        tileCountImage.setTouchable(Touchable.disabled);
        tileCountLabel.setTouchable(Touchable.disabled);

        // Transform is on so that the scale action in scaleWithAnim also scales the children this
        // group draws.
        setTransform(true);
    }

    @Override
    public void scaleWithAnim(float scale) {
        // The origin is set from scaleAlign before scaling, so the bounce grows and shrinks around
        // that alignment point rather than the bottom-left corner.
        this.setOrigin(this.scaleAlign);
        this.addAction(Actions.scaleTo(scale, scale, animTime, Interpolation.bounceOut));
    }

    public void setTileCount(int tileCount) {
        tileCountLabel.setText(String.valueOf(tileCount));
    }

    // -- Builder --
    public static final class Builder {
        DrawButton button;

        /**
         * Creates the button. Every other Builder method uses it, so calling any of them before
         * with throws NullPointerException.
         */
        public Builder with(GdxScene scene) {
            button = new DrawButton(scene);
            return this;
        }

        /**
         * Adds the button to its parent at once, before bounds or init have run.
         */
        public Builder into(Group group) {
            group.addActor(button);
            return this;
        }

        public Builder into(BaseScene scene) {
            scene.addActor(button);
            return this;
        }

        public Builder buttonId(String buttonId) {
            button.setButtonId(buttonId);
            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            button.setBounds(x, y, w, h);
            return this;
        }

        public Builder imageEnabled(TextureRegion image) {
            button.setEnabledImage(image);
            return this;
        }

        public Builder imageEnabled(Texture image) {
            button.setEnabledImage(image);
            return this;
        }

        /**
         * Stores the callback before init, then returns the finished button.
         */
        public DrawButton click(ClickCallback clickCb) {
            button.setClickCallback(clickCb);
            button.init();
            return button;
        }

        public DrawButton build() {
            button.init();
            return button;
        }
    }

}
