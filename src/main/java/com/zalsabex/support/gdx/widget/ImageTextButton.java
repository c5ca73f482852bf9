/*
 * Adds a text label on top of the inherited image button and scales the whole button, label
 * included, when pressed. The builder passes image, click-area and behaviour options to the
 * inherited setters, and text options to the setters here. setText creates the label at the
 * button's current size, so bounds must come before text. The colour, alignment and padding
 * setters need that label to exist.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.util.ClickCallback;

public class ImageTextButton extends ImageButton {
    Label textLabel;
    String text;

    public static final class Builder {

        ImageTextButton button;

        public ImageTextButton.Builder with(GdxScene scene) {
            button = new ImageTextButton(scene);
            return this;
        }

        public ImageTextButton.Builder into(Group group) {
            group.addActor(button);
            return this;
        }

        public ImageTextButton.Builder into(BaseScene scene) {
            scene.addActor(button);
            return this;
        }

        public ImageTextButton.Builder buttonId(String buttonId) {
            button.setButtonId(buttonId);
            return this;
        }

        public ImageTextButton.Builder bounds(float x, float y, float width, float height) {
            button.setBounds(x, y, width, height);
            return this;
        }

        public ImageTextButton.Builder imageEnabled(TextureRegion region) {
            button.setEnabledImage(region);
            return this;
        }

        public ImageTextButton.Builder imageEnabled(Texture texture) {
            button.setEnabledImage(texture);
            return this;
        }

        public ImageTextButton.Builder imageDisabled(TextureRegion region) {
            button.setDisabledImage(region);
            return this;
        }

        public ImageTextButton.Builder imageDisabled(Texture texture) {
            button.setDisabledImage(texture);
            return this;
        }

        public ImageTextButton.Builder imageBackgorund(TextureRegion region) {
            button.setBackgroundImage(region);
            return this;
        }

        public ImageTextButton.Builder imageBackgorund(Texture texture) {
            button.setBackgroundImage(texture);
            return this;
        }

        public ImageTextButton.Builder padding(float padding) {
            button.setPadding(padding);
            return this;
        }

        public ImageTextButton.Builder switchable(boolean switchable) {
            button.setSwitchable(switchable);
            return this;
        }

        /**
         * Acts on the same button that build returns, so it can come anywhere after with.
         */
        public ImageTextButton.Builder isEnabled(boolean isEnabled) {
            build().setEnabled(isEnabled);
            return this;
        }

        public ImageTextButton.Builder clickSize(float width, float height) {
            button.setInvisibleSize(width, height);
            return this;
        }

        public ImageTextButton.Builder clickBounds(float x, float y, float width, float height) {
            button.setInvisibleBounds(x, y, width, height);
            return this;
        }

        public ImageTextButton.Builder scaleAlign(int scaleAlign) {
            button.setScaleAlign(scaleAlign);
            return this;
        }

        public ImageTextButton.Builder delayOnClick(boolean isDelayOnClick) {
            button.isDelayOnClick = isDelayOnClick;
            return this;
        }

        /**
         * Creates the label from the button's current size, so call bounds first and call
         * textAlign, textColor or textPads after it.
         */
        public ImageTextButton.Builder text(String text, int size) {
            button.setText(text, size);
            return this;
        }

        public ImageTextButton.Builder textAlign(int align) {
            button.setTextAlign(align);
            return this;
        }

        public ImageTextButton.Builder textColor(Color color) {
            button.setTextColor(color);
            return this;
        }

        public ImageTextButton.Builder textPads(float left, float bottom, float top, float right) {
            button.setTextPads(left, bottom, top, right);
            return this;
        }

        public ImageTextButton click(ClickCallback callback) {
            button.setClickCallback(callback);
            return button;
        }

        public ImageTextButton build() {
            return button;
        }

    }

    public ImageTextButton(GdxScene scene) {
        super(scene);
        // Group transform is turned on so the scale set in scaleWithAnim also applies when drawing
        // the children, including the label.
        setTransform(true);
    }

    public void setText(final String text, final int size, Color color, int align){
        setText(text, size);
        setTextColor(color);
        setTextAlign(align);
    }

    public void setText(final String text, final int size, Color color){
        setText(text, size);
        setTextColor(color);
    }

    /**
     * Without a colour argument, this variant makes the text white.
     */
    public void setText(final String text, final int size, int align){
        setText(text, size);
        setTextColor(Color.WHITE);
        setTextAlign(align);
    }

    /**
     * Each call builds a new label through the widget helper, stretches it over the whole button
     * and centres the text. The label ignores touches, so presses reach the button beneath it. A
     * second call adds another label and points textLabel at the new one.
     */
    public void setText(final String text, final int size) {
        this.text = text;
        textLabel = widget.newLabel(text, size);
        textLabel.setBounds(0, 0, getWidth(), getHeight());
        textLabel.setTouchable(Touchable.disabled);
        textLabel.setAlignment(Align.center);
        addActor(textLabel);
    }

    public void setTextColor(Color color) {
        textLabel.setColor(color);
    }

    public void setTextAlign(int align) {
        textLabel.setAlignment(align);
    }

    public void setTextPads(float left, float bottom, float top, float right) {
        // Insets the label from each edge. For example, a 200 by 60 button with left 10, bottom 5,
        // top 5 and right 10 gives a label at (10, 5) sized 180 by 50. The arguments come in the
        // order left, bottom, top, right.
        textLabel.setBounds(left, bottom, getWidth() - (right + left), getHeight() - (top + bottom));
    }

    @Override
    public void scaleWithAnim(float scale) {
        setOrigin(scaleAlign);
        addAction(Actions.scaleTo(scale, scale, animTime, Interpolation.bounceOut));
    }
}
