/*
 * Plays a texture-atlas frame sequence as a scene2d actor with a simple play, pause and stop state
 * machine. act advances the playback clock only while animating. draw picks the frame for that
 * clock, renders it with the actor's transform and tint, and detects the end of the run. When a
 * run ends the actor hides itself and notifies an optional listener with its integer id. Frame
 * duration is the total run time split evenly across frames, and it can be stretched temporarily
 * without losing the base value.
 */
package com.zalsabex.support.gdx.widget;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zalsabex.support.gdx.base.GdxScene;

public class Animator extends Actor {
    private enum AnimationState {
        ANIMATING, PAUSED, STOPPED
    }

    /**
     * Base length of one whole run in seconds. addExtraTime adds to this value, and clearExtraTime
     * returns to it.
     */
    private float defaultTime;
    private Animation animation;
    private TextureRegion currentRegion;
    private TextureAtlas animAtlas;
    /**
     * Seconds elapsed in the current run. Only start and stop reset it, so show and resume
     * continue from where it stopped.
     */
    private float stateTime = 0f;
    private AnimationState animState;
    private int frameCount;
    private float frameTime;
    private int actorId;
    private AnimatorCallback listener;


    public Animator(TextureAtlas animAtlas, float defaultTime) {
        this.animAtlas = animAtlas;
        // Keeps frameCount at least one so that an empty atlas gives a frame time equal to the
        // whole run. For example, a 1.2 s run over 12 regions gives 0.1 s per frame.
        frameCount = animAtlas.getRegions().size > 0 ? animAtlas.getRegions().size : 1;
        frameTime = defaultTime / frameCount;
        animation = new Animation(frameTime, this.animAtlas.getRegions());
        animState = AnimationState.STOPPED;
        // The raw Animation returns Object, hence the cast. Frame zero is loaded up front so draw
        // has a region even before the first start.
        currentRegion = (TextureRegion) animation.getKeyFrame(stateTime);
        actorId = -1;
        setVisible(false);

        this.defaultTime = defaultTime;
    }

    /**
     * Divides the time by the given frameCount rather than by the number of atlas regions. For
     * example, 2 s with frameCount 4 gives 0.5 s per region, however many regions the atlas holds.
     */
    public Animator(TextureAtlas animAtlas, float time,  int frameCount) {
        this.animAtlas = animAtlas;
        this.frameCount = frameCount;
        this.defaultTime = time;
        frameTime = time / frameCount;
        animation = new Animation(frameTime, this.animAtlas.getRegions());
        animState = AnimationState.STOPPED;
        currentRegion = (TextureRegion) animation.getKeyFrame(stateTime);
        actorId = -1;
        setVisible(false);
    }

    public void setActorId(int actorId) {
        this.actorId = actorId;
    }

    public void setAnimatorListener(AnimatorCallback listener) {
        this.listener = listener;
    }

    public AnimationState getAnimState() {
        return animState;
    }

    public void show() {
        animState = AnimationState.PAUSED;
        setVisible(true);
    }

    public void hide() {
        animState = AnimationState.PAUSED;
        setVisible(false);
    }

    /**
     * This is the way to replay from frame zero, because it also clears stateTime.
     */
    public void start() {
        stateTime = 0f;
        animState = AnimationState.ANIMATING;
        setVisible(true);
    }

    public void stop() {
        stateTime = 0f;
        animState = AnimationState.STOPPED;
        setVisible(false);
    }

    public void pause() {
        if (animState == AnimationState.ANIMATING)
            animState = AnimationState.PAUSED;
    }

    public void resume() {
        if (animState == AnimationState.PAUSED) {
            animState = AnimationState.ANIMATING;
            setVisible(true);
        }
    }

    /**
     * Unlike pause, it also hides the actor, and it has no effect unless the animation is
     * currently running.
     */
    public void pauseInvisible() {
        if (animState == AnimationState.ANIMATING) {
            animState = AnimationState.PAUSED;
            setVisible(false);
        }
    }

    /**
     * Not cumulative: each call recomputes from defaultTime. For example, a 1 s run over 10 frames
     * with extraTime 0.5 gives 0.15 s per frame.
     */
    public void addExtraTime(float extraTime) {
        animation.setFrameDuration((defaultTime  + extraTime) / frameCount);
    }

    /**
     * A new length for the whole run, used from the next frame on.
     */
    public void setDefaultTime(float defaultTime) {
        this.defaultTime = defaultTime;
        frameTime = defaultTime / frameCount;
        animation.setFrameDuration(frameTime);
    }

    public void clearExtraTime() {
        animation.setFrameDuration(frameTime);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // When paused or stopped, the last chosen region stays on screen.
        if (animState == AnimationState.ANIMATING)
            currentRegion = (TextureRegion) animation.getKeyFrame(stateTime);

        // Multiplies by parentAlpha so that fades on enclosing groups also fade this actor.
        batch.setColor(this.getColor().r,this.getColor().g,this.getColor().b,this.getColor().a * parentAlpha);
        batch.draw(currentRegion, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());

        // Runs after the frame is drawn, so the last frame shows once before the actor hides. The
        // STOPPED check keeps the listener from firing again on later draws.
        if (animation.isAnimationFinished(stateTime) && animState != AnimationState.STOPPED) {
            animState = AnimationState.STOPPED;
            setVisible(false);
            if (listener != null) listener.onAnimationFinish(actorId);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (animState == AnimationState.ANIMATING)
            stateTime += delta;
    }

    public interface AnimatorCallback {
        void onAnimationFinish(int actorId);
    }

    /**
     * Fluent builder. Unset numeric fields stay 0, so bounds and time should be given before
     * build.
     */
    public final static class Builder {
        GdxScene parentScene;
        Group parentGroup;
        Animator ui;

        TextureAtlas atlas;
        int actorId;
        float x;
        float y;
        float w;
        float h;
        float sec;

        public Builder into(GdxScene parent) {
            this.parentScene = parent;
            return this;
        }

        public Builder into(Group parent) {
            this.parentGroup = parent;
            return this;
        }

        public Builder animatorId(int animatorId) {
            this.actorId = animatorId;
            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            return this;
        }

        public Builder atlas(TextureAtlas atlas) {
            this.atlas = atlas;
            return this;
        }

        public Builder time(float sec) {
            this.sec = sec;
            return this;
        }

        /**
         * Uses the constructor that counts frames from the atlas. A scene parent wins over a group
         * parent, and with neither the actor is returned unattached.
         */
        public Animator build() {
            ui = new Animator(atlas, sec);
            ui.setBounds(x, y, w, h);
            ui.setActorId(actorId);

            if (parentScene != null)
                parentScene.addActor(ui);
            else if (parentGroup != null)
                parentGroup.addActor(ui);

            return ui;
        }
    }
}
