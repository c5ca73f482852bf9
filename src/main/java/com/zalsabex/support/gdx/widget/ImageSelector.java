/*
 * Shows one image from a cyclic list of items between a back arrow and a next arrow, and lets a
 * callback supply the image for each new index. Callers build it through Builder, which creates
 * the group and passes each option to a setter. The image setters size their children from the
 * group's current width and height, so bounds must come first. The images and the button region
 * must also exist before the sizing and callback setters use them. A click on an arrow records
 * that arrow in buttonType, then clickAction steps currIndex with wrap-around and asks the
 * callback for the texture to show in the foreground.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.support.gdx.base.GdxGroup;
import com.zalsabex.support.gdx.base.GdxScene;

public class ImageSelector extends GdxGroup {
    String selectorId;
    Image backgroundImage, foregroundImage;
    Image nextImage, backImage;
    ImageSelectorCallback callback;
    int itemCount;
    /**
     * Index of the item on show. nextIndex and backIndex keep it in 0..itemCount-1 while itemCount
     * is positive, but setCurrIndex does not check the range.
     */
    int currIndex;
    /**
     * An arrow's clicked handler sets this just before calling clickAction, and clickAction clears
     * it as its first step.
     */
    boolean isClicked;
    /**
     * The arrow clicked last. clickAction reads it, and any value other than BACK steps forward.
     */
    ButtonType buttonType;

    public interface ImageSelectorCallback{
        /**
         * Called after every step with the new index. A null return keeps the current foreground
         * drawable.
         */
        TextureRegion onImageSelectorChanged(String selectorId, int index);
    }

    public static final class Builder {
        ImageSelector im;

        public Builder with(BaseScene scene) {
            im = new ImageSelector(scene);
            return this;
        }

        public Builder into(Group group) {
            group.addActor(im);
            return this;
        }

        public Builder into(BaseScene scene) {
            scene.addActor(im);
            return this;
        }

        public Builder selectorId(String selectorId) {
            im.setSelectorId(selectorId);
            return this;
        }

        public Builder itemCount(int count){
            im.setItemCount(count);
            return this;
        }

        public Builder currentIndex(int index){
            im.setCurrIndex(index);
            return this;
        }

        public Builder bounds(float x, float y, float width, float height) {
            im.setBounds(x, y, width, height);
            return this;
        }

        public Builder background(TextureRegion region){
            im.setBackgroundImage(region);
            return this;
        }

        public Builder foreground(TextureRegion region){
            im.setForegroundImage(region);
            return this;
        }

        public Builder imageSize(float width, float height, float padding){
            im.setImageSize(width, height, padding);
            return this;
        }

        public Builder button(TextureRegion region){
            im.setButtonImage(region);
            return this;
        }

        public Builder buttonSize(float width, float height){
            im.setButtonSize(width, height);
            return this;
        }

        /**
         * Attaches the click listeners and ends the chain. The button region must already be set,
         * because the listeners go onto the two arrow images.
         */
        public ImageSelector selector(ImageSelectorCallback callback) {
            im.setCallback(callback);
            return im;
        }
        
        public ImageSelector build(){
            return im;
        }
    }

    public ImageSelector(GdxScene scene) {
        super(scene);
        selectorId = "unknown";
        itemCount = 0;
        currIndex = 0;
        buttonType = ButtonType.NONE;
    }

    public void setBackgroundImage(TextureRegion region){
        backgroundImage = new Image(region);
        // Fills the whole group at its current size. setImageSize can later shrink it and centre
        // it.
        backgroundImage.setBounds(0, 0, getWidth(), getHeight());
        addActor(backgroundImage);
    }

    public void setForegroundImage(TextureRegion region){
        foregroundImage = new Image(region);
        foregroundImage.setBounds(0, 0, getWidth(), getHeight());
        addActor(foregroundImage);
    }

    /**
     * Uses one region for both arrows. setButtonSize later rotates the back copy so it points the
     * other way.
     */
    public void setButtonImage(TextureRegion region){
        nextImage = new Image(region);
        nextImage.setBounds(0, 0, getWidth(), getHeight());
        addActor(nextImage);

        backImage = new Image(region);
        backImage.setBounds(0, 0, getWidth(), getHeight());
        addActor(backImage);
    }

    /**
     * Centres an image box of the given size and insets the foreground by padding on every side.
     * For example, in a 200-wide group, width 160 and padding 10 put the background at x 20 and
     * the foreground at x 30 with width 140. The background may be absent, but the foreground must
     * be set.
     */
    public void setImageSize(float width, float height, float padding){
        float x = (getWidth() - width) * 0.5f;
        float y = (getHeight() - height) * 0.5f;

        if (backgroundImage != null){
            backgroundImage.setBounds(x, y, width, height);
        }
        foregroundImage.setBounds(x+padding, y+padding, width - 2.0f*padding, height - 2.0f*padding);
    }

    /**
     * Puts the next arrow flush right and the back arrow flush left, both centred vertically: a
     * 100-high group with 40-high buttons gives y 30. The back arrow turns 180 degrees about its
     * centre so the shared region faces the other way.
     */
    public void setButtonSize(float width, float height){
        float y = (getHeight() - height) * 0.5f;
        
        nextImage.setBounds(getWidth() - width, y, width, height);

        backImage.setBounds(0, y, width, height);
        backImage.setOrigin(Align.center);
        backImage.setRotation(180);
    }

    public void setCallback(ImageSelectorCallback callback){
        this.callback = callback;

        // Press and release pulse the arrow to 1.2 and back. The index changes only in clicked,
        // which ClickListener fires when the release lands over the arrow.
        nextImage.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                scaleWithAnim(1.2f, ButtonType.NEXT);
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                scaleWithAnim(1.0f, ButtonType.NEXT);
                super.touchUp(event, x, y, pointer, button);
            }
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (isClicked){
                    return;
                }

                isClicked = true;
                buttonType = ButtonType.NEXT;
                clickAction();
            }
        });

        backImage.addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                scaleWithAnim(1.2f, ButtonType.BACK);
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                scaleWithAnim(1.0f, ButtonType.BACK);
                super.touchUp(event, x, y, pointer, button);
            }
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (isClicked){
                    return;
                }

                isClicked = true;
                buttonType = ButtonType.BACK;
                clickAction();
            }
        });

    }

    public void setSelectorId(String selectorId){
        this.selectorId = selectorId;
    }

    public void setItemCount(int itemCount){
        this.itemCount = itemCount;
    }

    public String getSelectorId(){
        return selectorId;
    }

    public Image getForegroundImage(){
        return foregroundImage;
    }

    public ImageSelectorCallback getCallback(){
        return callback;
    }

    public ButtonType getButtonType(){
        return buttonType;
    }

    enum ButtonType{
        NONE,
        BACK, NEXT
    }

    public void setCurrIndex(int index){
        currIndex = index;
    }

    public int getCurrIndex(){
        return currIndex;
    }

    /**
     * Wraps past the end to the first item: with 3 items, index 2 steps to 0. With no items the
     * result is always 0.
     */
    private void nextIndex(){
        currIndex++;
        if (currIndex >= itemCount){
            currIndex = 0;
        }
    }

    /**
     * Wraps before the start to the last item: with 3 items, index 0 steps to 2. With itemCount 0
     * this yields -1.
     */
    private void backIndex(){
        currIndex--;
        if (currIndex < 0){
            currIndex = itemCount-1;
        }
    }

    public void scaleWithAnim(float scale, ButtonType buttonType){
        Actor actor = nextImage;
        if (buttonType == ButtonType.BACK){
            actor = backImage;
        }
        actor.setOrigin(Align.center);
        actor.addAction(Actions.scaleTo(scale, scale, 0.2f, Interpolation.bounceOut));
    }

    /**
     * Eases the arrow back to full size and only then runs clickAction, so the step and the
     * callback wait for the 0.2 second animation. It does not set buttonType, so clickAction uses
     * whatever value that field holds.
     */
    public void clickAnim(ButtonType buttonType){
        Actor actor = nextImage;
        if (buttonType == ButtonType.BACK){
            actor = backImage;
        }
        actor.setOrigin(Align.center);
        actor.addAction(Actions.sequence(
            Actions.scaleTo(1, 1, 0.2f, Interpolation.bounceOut),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    clickAction();
                }
            })
        ));
    }

    /**
     * Steps the index in the direction of the last clicked arrow, then passes the selector id and
     * the new index to the callback. When the callback returns a texture, it replaces the
     * foreground drawable, which requires a foreground image to exist.
     */
    private void clickAction(){
        isClicked = false;
        if (getButtonType() == ButtonType.BACK){
            backIndex();
        }else{
            nextIndex();
        }
        if (getCallback() != null){
            TextureRegion texture = getCallback().onImageSelectorChanged(getSelectorId(), getCurrIndex());
            if (texture != null){
                getForegroundImage().setDrawable(new TextureRegionDrawable(texture));
            }
        }
    }

    
}
