/*
 * Shows an icon with a title label along its bottom edge, and reports a click through
 * ClickCallback with the button's id. The builder creates the group and passes options to setters
 * that size children from the group's current bounds. So bounds comes first, the enabled image
 * comes before imageSize and space, and text comes before textSize and textColor. Press and
 * release animate only the enabled image. A click on an enabled button calls the callback at once
 * through clickImmediate; clickAnim is another route that calls it only after the scale-back
 * animation.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.support.gdx.base.GdxGroup;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.util.ClickCallback;

public class ImageTitleButton extends GdxGroup {
    Image _enabledImage;
    Image _disabledImage;

    Label _label;
    String _title;

    ClickCallback clickCallback;
    boolean isClicked;
    boolean isDisabled;
    /**
     * The scale the enabled image grows to while pressed; on release it returns to 1.
     */
    float scaleAmount;
    float animTime;

    String buttonId;

    public static final class Builder {

        ImageTitleButton button;

        public Builder with(GdxScene scene) {
            button = new ImageTitleButton(scene);
            return this;
        }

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

        public Builder bounds(float x, float y, float width, float height) {
            button.setBounds(x, y, width, height);
            return this;
        }

        public Builder imageEnabled(TextureRegion region) {
            button.setEnabledImage(region);
            return this;
        }

        public Builder imageDisabled(TextureRegion region) {
            button.setDisabledImage(region);
            return this;
        }

        public Builder imageSize(float width, float height) {
            button.setImageSize(width, height);
            return this;
        }

        public Builder text(String title, int size) {
            button.setText(title, size);
            return this;
        }

        public Builder textSize(float width, float height) {
            button.setTextSize(width, height);
            return this;
        }

        /**
         * Sets the font colour on the label's style object, not on the label itself, and needs
         * text to be set first.
         */
        public Builder textColor(Color fontColor) {
            button._label.getStyle().fontColor = fontColor;
            return this;
        }

        public Builder space(float space) {
            button.setSpace(space);
            return this;
        }

        /**
         * Ends the chain and returns the button. This builder has no separate build method.
         */
        public ImageTitleButton click(ClickCallback clickCallback) {
            button.setClickCallback(clickCallback);
            return button;
        }

    }

    public ImageTitleButton(GdxScene scene, String buttonId) {
        super(scene);
        scaleAmount = 1.2f;
        animTime = 0.2f;

        this.buttonId = buttonId;
    }

    public ImageTitleButton(GdxScene scene) {
        this(scene, "unknown");
    }

    public void setEnabledImage(TextureRegion region) {
        _enabledImage = new Image(region);
        _enabledImage.setBounds(0, 0, getWidth(), getHeight());
        addActor(_enabledImage);
    }

    public void setDisabledImage(TextureRegion region) {
        _disabledImage = new Image(region);
        _disabledImage.setBounds(0, 0, getWidth(), getHeight());
        // Starts hidden; setDisabled swaps its visibility with the enabled image.
        _disabledImage.setVisible(false);
        addActor(_disabledImage);
    }

    /**
     * Centres both images in the group: in a 100 by 120 group, a 60 by 60 image lands at (20, 30).
     * The enabled image must already exist.
     */
    public void setImageSize(float width, float height) {
        float x = (getWidth() - width) * 0.5f;
        float y = (getHeight() - height) * 0.5f;

        _enabledImage.setSize(width, height);
        _enabledImage.setPosition(x, y);

        if (_disabledImage != null) {
            _disabledImage.setSize(width, height);
            _disabledImage.setPosition(x, y);
        }
    }

    public void setText(String title, int size) {
        _title = title;
        _label = widget.newLabel(title, size);
        _label.setBounds(0, 0, getWidth(), getHeight());
        // The title sits at the bottom centre of a label that at first spans the whole group.
        _label.setAlignment(Align.bottom | Align.center);
        addActor(_label);
    }

    public void setTextSize(float width, float height) {
        // Keeps the label on the bottom edge and centres it horizontally: a 100-wide group with a
        // 60-wide label puts it at x 20.
        float x = (getWidth() - width) * 0.5f;
        _label.setSize(width, height);
        _label.setPosition(x, 0);
    }

    public void setSpace(float space) {
        // Moves both images up by space from where they are now, so it builds on setImageSize, and
        // repeated calls add up.
        _enabledImage.setPosition(_enabledImage.getX(), _enabledImage.getY() + space);
        if (_disabledImage != null) {
            _disabledImage.setPosition(_disabledImage.getX(), _disabledImage.getY() + space);
        }
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;

        // Each call adds another listener to the group itself, so the whole group is the tap area,
        // not just the image.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!isDisabled()) {
                    scaleWithAnim(scaleAmount);
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!isDisabled()) {
                    scaleWithAnim(1.0f);
                }
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (isClicked) {
                    return;
                }

                // Disabled buttons ignore clicks. The flag is set here and cleared again inside
                // clickImmediate during the same call.
                if (!isDisabled()) {
                    isClicked = true;
                    clickImmediate();
                }
            }
        });

    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public String getButtonId() {
        return buttonId;
    }

    public ClickCallback getClickCallback() {
        return this.clickCallback;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;

        // Without a disabled image, only the flag changes and the enabled image stays visible.
        if (_disabledImage == null) {
            return;
        }

        _enabledImage.setVisible(!isDisabled);
        _disabledImage.setVisible(isDisabled);
    }

    /**
     * Scales only the enabled image, about its own centre; the disabled image and the label keep
     * their size.
     */
    public void scaleWithAnim(float scale) {
        _enabledImage.setOrigin(Align.center);
        _enabledImage.addAction(Actions.scaleTo(scale, scale, animTime, Interpolation.bounceOut));
    }

    /**
     * Eases the enabled image back to full size, then clears isClicked and fires the callback,
     * both only after the animation ends.
     */
    public void clickAnim() {
        _enabledImage.setOrigin(Align.center);
        _enabledImage.addAction(
                Actions.sequence(
                        Actions.scaleTo(1, 1, animTime, Interpolation.bounceOut),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                isClicked = false;
                                if (clickCallback != null) {
                                    getClickCallback().onButtonClick(getButtonId());
                                }
                            }
                        })
                )
        );
    }

    public void clickImmediate() {
        isClicked = false;
        if (clickCallback != null) {
            getClickCallback().onButtonClick(getButtonId());
        }
    }


}
