/*
 * Two-image toggle button built as a group, with an optional text label and a callback fired on
 * each click. Press and release run a bounce-scale animation on whichever image is showing. A
 * click flips the checked state, swaps the visible image and then reports the new state. Images
 * take the group's size at the moment they are set, so bounds must be set before images, and the
 * label setters read the enabled image's size. The nested builder enforces no order, so with must
 * come first and click last: click attaches the listener and syncs the image visibility.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.support.gdx.base.GdxGroup;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.util.CheckCallback;

public class CheckButton extends GdxGroup {
    Image enabled;
    Image disabled;
    Label label;
    CheckCallback checkCallback;
    String buttonId;

    /**
     * Starts true, and setIsChecked changes only this flag. The images follow it only after
     * setChecked runs, which the builder's click does.
     */
    boolean isChecked = true;
    float scaleAmount = 1.2f;
    float animTime = 0.2f;

    private ClickListener clickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Scales and dims on press, and touchUp undoes both.
            scaleWithAnim(scaleAmount);
            setAlpha(0.9f);
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            // Runs before super.touchUp, and super.touchUp is what fires clicked. The image scaled
            // back is therefore still the one that was pressed, before the toggle swaps images.
            scaleWithAnim(1f);
            setAlpha(1f);
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Flips the state first, so the callback receives the new state.
            setChecked(!isChecked);

            if (getCheckCallback() != null)
                getCheckCallback().onButtonChecked(getButtonId(), isChecked());
        }
    };

    public CheckButton(GdxScene scene) {
        super(scene);
    }

    /**
     * Sizes the image to the group's current bounds, so the group size must be set before this is
     * called.
     */
    public void setEnabledImage(TextureRegion trImage) {
        enabled = new Image(trImage);
        enabled.setBounds(0, 0, getWidth(), getHeight());
        addActor(enabled);
    }

    public void setEnabledImage(Texture tImage) {
        setEnabledImage(new TextureRegion(tImage));
    }

    public void setDisabledImage(TextureRegion trImage) {
        disabled = new Image(trImage);
        disabled.setBounds(0, 0, getWidth(), getHeight());
        disabled.setVisible(false);
        addActor(disabled);
    }

    public void setDisabledImage(Texture tImage) {
        setDisabledImage(new TextureRegion(tImage));
    }

    /**
     * Both images must already be set.
     */
    public void setImageSize(float w, float h) {
        enabled.setSize(w, h);
        disabled.setSize(w, h);
    }

    public void setText(String text, int size) {
        // Puts the label to the right of the enabled image, filling the remaining width. The
        // enabled image must already exist.
        label = widget.newLabel(text, size);
        label.setBounds(enabled.getWidth(), 0, getWidth()-enabled.getWidth(), getHeight());
        label.setAlignment(Align.left | Align.center);

        addActor(label);
    }


    /**
     * Unlike the two-argument overload, this label covers the whole button area, with no offset
     * for the image.
     */
    public void setText(String text, int size, String fontName) {
        label = widget.newLabel(text, size, fontName);
        label.setBounds(0, 0, getWidth(), getHeight());
        label.setAlignment(Align.left | Align.center);

        addActor(label);
    }

    public void setTextSize(float w, float h) {
        label.setSize(w, h);
        // Right-aligns the label. Its y is half the height minus h, so a 40-high button with h 10
        // puts the label at y 10.
        label.setPosition(getWidth()-w, getHeight()*0.5f-h);
    }

    /**
     * Moves the label right and narrows it by the same amount, so its right edge stays put. For
     * example, x 30 and width 70 with space 10 become x 40 and width 60.
     */
    public void setSpace(float space) {
        label.setPosition(label.getX() + space, label.getY());
        label.setSize(label.getWidth() - space, label.getHeight());
    }

    public String getButtonId() {
        return buttonId;
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public CheckCallback getCheckCallback() {
        return checkCallback;
    }

    /**
     * Attaches the shared click listener to both images, so both must already be set. Calling this
     * twice adds the listener twice.
     */
    public void setCheckCallback(CheckCallback checkCallback) {
        this.checkCallback = checkCallback;

        enabled.addListener(clickListener);
        disabled.addListener(clickListener);
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        enabled.setVisible(checked);
        disabled.setVisible(!checked);
    }

    /**
     * Animates only the currently visible image, scaling it around its own centre.
     */
    public void scaleWithAnim(float scale) {
        Actor target = isChecked ? enabled : disabled;
        target.setOrigin(Align.center);
        target.addAction(Actions.scaleTo(scale,scale,animTime, Interpolation.bounceOut));
    }

    /**
     * Every method except with works on the button that with creates, so with must be the first
     * call.
     */
    public final static class Builder {
        CheckButton button;

        public Builder with(GdxScene scene) {
            button = new CheckButton(scene);
            return this;
        }

        public Builder into(Group parent) {
            parent.addActor(button);
            return this;
        }

        public Builder into(GdxScene scene) {
            scene.addActor(button);
            return this;
        }

        public Builder buttonId(String id) {
            button.setButtonId(id);
            return this;
        }

        public Builder checked(boolean checked) {
            button.setIsChecked(checked);
            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            button.setBounds(x, y, w, h);
            return this;
        }

        public Builder enabled(Texture enabled) {
            button.setEnabledImage(new TextureRegion(enabled));
            return this;
        }

        public Builder enabled(TextureRegion enabled) {
            button.setEnabledImage(enabled);
            return this;
        }

        public Builder disabled(Texture disabled) {
            button.setDisabledImage(new TextureRegion(disabled));
            return this;
        }

        public Builder disabled(TextureRegion disabled) {
            button.setDisabledImage(disabled);
            return this;
        }

        public Builder imageSize(float w, float h) {
            button.setImageSize(w, h);
            return this;
        }

        public Builder text(String text, int size) {
            button.setText(text, size);
            return this;
        }

        public Builder text(String text, int size, String fontName) {
            button.setText(text, size, fontName);
            return this;
        }

        public Builder textSize(float w, float h) {
            button.setTextSize(w, h);
            return this;
        }

        /**
         * Changes the font colour in the label's style, so text must already be set.
         */
        public Builder textColor(Color color) {
            button.label.getStyle().fontColor = color;
            return this;
        }

        public Builder space(float space) {
            button.setSpace(space);
            return this;
        }

        /**
         * Ends the chain. Calling setChecked with the stored flag makes the visible image match
         * the initial checked value.
         */
        public CheckButton click(CheckCallback callback) {
            button.setCheckCallback(callback);
            button.setChecked(button.isChecked());
            return button;
        }
    }
}
