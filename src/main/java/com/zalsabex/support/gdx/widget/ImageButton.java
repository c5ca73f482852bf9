/*
 * Builds a tappable image group from an enabled image, an optional disabled image and background,
 * and an invisible actor that takes the input. The mode depends on state. With a disabled image
 * and not switchable, a press shows the disabled image as the pressed look and a click reports
 * buttonId at once. Otherwise a press dims and enlarges the shown image, and a click flips enabled
 * on switchable buttons and then reports buttonId, either at once or after the scale-back
 * animation. setEnabledImage must run after the bounds are set and before the click-area methods
 * and setClickCallback, because it creates the invisible actor.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.support.gdx.base.GdxGroup;
import com.zalsabex.support.gdx.base.GdxScene;
import com.zalsabex.support.gdx.util.ClickCallback;

public class ImageButton extends GdxGroup {

    Image backgroundImage;
    Image enabledImage;
    Image disabledImage;
    /**
     * Input target, added as the last child in setClickCallback so that it sits above the images.
     * It covers the whole button unless setInvisibleSize or setInvisibleBounds change it.
     */
    Actor invisibleActor;

    ClickCallback clickCallback;
    /**
     * Passed to the callback so a shared callback can tell buttons apart.
     */
    String buttonId = "unknown";

    /**
     * Set on an accepted click and cleared when the click completes, so taps during a delayed
     * click animation are ignored.
     */
    boolean isClicked;
    boolean isEnabled;

    /**
     * 전환 가능한 버튼 인지
     */
    boolean isSwitchable;
    /**
     * When true, clicked uses clickAnim and the callback waits for the scale-back animation.
     */
    boolean isDelayOnClick;
    /**
     * Origin alignment, press scale and tween duration in seconds, all read by scaleWithAnim and
     * clickAnim.
     */
    public int scaleAlign = Align.center;
    public float scaleAmount = 1.2f;
    public float animTime = 0.2f;

    public ImageButton(GdxScene scene) {
        super(scene);
    }

    public ImageButton(GdxScene scene, String buttonId) {
        super(scene);
        this.buttonId = buttonId;
    }

    public void setEnabledImage(TextureRegion enabledImage) {
        // A button given an enabled image starts enabled. The invisible actor copies the bounds
        // current at this moment, so setBounds must come first.
        isEnabled = true;

        this.enabledImage = new Image(enabledImage);
        this.enabledImage.setBounds(0,0,getWidth(),getHeight());

        invisibleActor = new Actor();
        invisibleActor.setBounds(0, 0, getWidth(), getHeight());

        // Children draw in the order they are added, so an image added later, such as a background
        // set afterwards, draws above this one.
        addActor(this.enabledImage);
    }

    public void setEnabledImage(Texture enabledImage) {
        setEnabledImage(new TextureRegion(enabledImage));
    }

    public void setDisabledImage(TextureRegion disabledImage) {
        this.disabledImage = new Image(disabledImage);
        this.disabledImage.setBounds(0,0,getWidth(),getHeight());
        // Hidden until setEnabled(false) or a press in pressed-image mode shows it.
        this.disabledImage.setVisible(false);

        addActor(this.disabledImage);
    }

    public void setDisabledImage(Texture disabledImage) {
        setDisabledImage(new TextureRegion(disabledImage));
    }

    public void setBackgroundImage(TextureRegion backgroundImage) {
        this.backgroundImage = new Image(backgroundImage);
        this.backgroundImage.setBounds(0,0,getWidth(),getHeight());
        addActor(this.backgroundImage);
    }

    public void setBackgroundImage(Texture backgroundImage) {
        setBackgroundImage(new TextureRegion(backgroundImage));
    }

    public void setInvisibleBounds(float x, float y, float width, float height) {
        invisibleActor.setBounds(x, y, width, height);
    }

    public void setInvisibleSize(float width, float height) {
        // Centers the click area: an 80x80 area on a 100x60 button gives (10, -10), so the area
        // can reach outside the button.
        float x = (getWidth() - width) * 0.5f;
        float y = (getHeight() - height) * 0.5f;

        invisibleActor.setBounds(x, y, width, height);
    }

    public void setPadding(float padding) {
        // Insets both images on every side: padding 5 on a 100x60 button gives (5, 5, 90, 50). The
        // background keeps its full size.
        enabledImage.setBounds(padding, padding, getWidth() - padding * 2f, getHeight() - padding * 2f);
        if (disabledImage != null)
            disabledImage.setBounds(padding, padding, getWidth() - padding * 2f, getHeight() - padding * 2f);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;

        // The invisible actor is added here rather than in setEnabledImage, so it is the top child
        // when the listener becomes active.
        addActor(invisibleActor);

        invisibleActor.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A disabled, non-switchable button only runs the base tracking, and clicked then
                // returns before reporting. Returning super's result keeps touchUp and clicked
                // arriving.
                if (!isEnabled() && !isSwitchable())
                    return super.touchDown(event, x, y, pointer, button);

                // In pressed-image mode the image swap is the press feedback; otherwise
                // setAlpha(0.9f) is applied and the current image scales to scaleAmount.
                if (disabledImage != null && !isSwitchable) {
                    enabledImage.setVisible(false);
                    disabledImage.setVisible(true);
                } else {
                    setAlpha(0.9f);
                    scaleWithAnim(scaleAmount);
                }
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (!isEnabled() && !isSwitchable()) {
                    super.touchUp(event, x, y, pointer, button);
                    return;
                }

                // Undoes what touchDown did, using the same branch test.
                if (disabledImage != null && !isSwitchable) {
                    enabledImage.setVisible(true);
                    disabledImage.setVisible(false);
                } else {
                    setAlpha(1.0f);
                    scaleWithAnim(1.0f);
                }
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!isEnabled() && !isSwitchable())
                    return;

                // Pressed-image mode reports every click directly, with no isClicked guard.
                if (disabledImage != null && !isSwitchable) {
                    if (getClickCallback() != null)
                        getClickCallback().onButtonClick(getButtonId());
                } else {
                    // Drops clicks that arrive while a delayed click is still animating.
                    if (isClicked) return;
                    isClicked = true;

                    if (isDelayOnClick)
                        clickAnim();
                    else
                        clickImmediate();
                }

            }
        });
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public String getButtonId() {
        return this.buttonId;
    }

    public ClickCallback getClickCallback() {
        return clickCallback;
    }

    public void setEnabled(boolean enabled) {
        this.isEnabled = enabled;

        // Without a disabled image only the flag changes and the enabled image stays visible; with
        // one, exactly one of the two images is shown.
        if (disabledImage == null)
            return;

        enabledImage.setVisible(isEnabled);
        disabledImage.setVisible(!isEnabled);
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setSwitchable(boolean switchable) {
        isSwitchable = switchable;
    }

    public boolean isSwitchable() {
        return isSwitchable;
    }

    public void setScaleAlign(int scaleAlign) {
        this.scaleAlign = scaleAlign;
    }

    public void scaleWithAnim(float scaleAmount) {
        // A switchable button that is currently disabled animates its disabled image, so such a
        // button needs a disabled image.
        Actor targetImage = (isSwitchable && !isEnabled) ? disabledImage : enabledImage;

        targetImage.setOrigin(scaleAlign);
        targetImage.addAction(Actions.scaleTo(scaleAmount, scaleAmount, animTime, Interpolation.bounceOut));
    }

    public void clickAnim() {
        Actor targetImage = (isSwitchable && !isEnabled) ? disabledImage : enabledImage;

        targetImage.setOrigin(scaleAlign);
        // Scales back to 1 over animTime, then flips and reports, so the callback fires one
        // animation later. isClicked is cleared before the callback, so new clicks are accepted as
        // soon as it runs.
        targetImage.addAction(Actions.sequence(
            Actions.scaleTo(1.0f, 1.0f, animTime, Interpolation.bounceOut),
            Actions.run(new Runnable() {

                @Override
                public void run() {
                    isClicked = false;
                    // Each completed click on a switchable button flips enabled, which swaps the
                    // shown image when a disabled image exists.
                    if (isSwitchable)
                        setEnabled(!isEnabled());

                    if (clickCallback != null)
                        getClickCallback().onButtonClick(getButtonId());
                }

            })
        ));
    }

    public void clickImmediate() {
        // Same as clickAnim without the wait; the guard is released straight away.
        isClicked = false;
        if (isSwitchable)
            setEnabled(!isEnabled());

        if (clickCallback != null)
            getClickCallback().onButtonClick(getButtonId());
    }

    @Override
    public void dispose() {
        super.dispose();
        // Drops the callback reference after the base disposal.
        clickCallback = null;
    }

    // =========================================================================
    // = Builder
    // =========================================================================
    public static final class Builder {

        ImageButton button;

        public Builder() {
        }

        public Builder with(GdxScene scene) {
            // Every other step uses button, so this must come first.
            button = new ImageButton(scene);
            return this;
        }

        public Builder into(Group parent) {
            parent.addActor(button);
            return this;
        }

        public Builder into(BaseScene parent) {
            parent.addActor(button);
            return this;
        }

        public Builder buttonId(String btnId) {
            button.setButtonId(btnId);
            return this;
        }

        /**
         * Comes before the image steps, because they size to the current bounds.
         */
        public Builder bounds(float x, float y, float width, float height) {
            button.setBounds(x, y, width, height);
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

        public Builder imageDisabled(TextureRegion image) {
            button.setDisabledImage(image);
            return this;
        }

        public Builder imageDisabled(Texture image) {
            button.setDisabledImage(image);
            return this;
        }

        public Builder imageBackgorund(TextureRegion image) {
            button.setBackgroundImage(image);
            return this;
        }

        public Builder imageBackgorund(Texture image) {
            button.setBackgroundImage(image);
            return this;
        }

        public Builder padding(float padding) {
            button.setPadding(padding);
            return this;
        }

        public Builder switchable(boolean switchable) {
            button.setSwitchable(switchable);
            return this;
        }

        /**
         * With a disabled image, call this after imageDisabled; before it only the flag changes,
         * and imageDisabled then hides the disabled image regardless.
         */
        public Builder enabled(boolean isEnable) {
            button.setEnabled(isEnable);
            return this;
        }

        /**
         * Needs imageEnabled first, since that creates the click actor being resized here.
         */
        public Builder clickSize(float width, float height) {
            button.setInvisibleSize(width, height);
            return this;
        }

        public Builder clickBounds(float x, float y, float width, float height) {
            button.setInvisibleBounds(x, y, width, height);
            return this;
        }

        public Builder scaleAlign(int align) {
            button.setScaleAlign(align);
            return this;
        }

        public Builder delayOnClick(boolean isDelayOnClick) {
            // Sets the field directly; it is read only when a click is handled.
            button.isDelayOnClick = isDelayOnClick;
            return this;
        }

        public ImageButton click(ClickCallback callback) {
            // Attaches the click area and its listener, so imageEnabled must have run. A button
            // finished with build instead has no listener and ignores taps.
            button.setClickCallback(callback);
            return button;
        }

        public ImageButton build() {
            return button;
        }

    }

}
