/*
 * Application listener that builds the shared display, asset and widget modules, keeps one current
 * scene and forwards resize, render, pause, resume and dispose to it. goScene either swaps scenes
 * at once or runs an animated transition. For a transition, both scenes are drawn once into frame
 * buffers, the resulting sprites are tweened, and a tween callback raises a flag. The next render
 * call reads that flag, frees the transition resources and installs the waiting scene, so the swap
 * happens outside the tween update.
 */
package com.zalsabex.support.gdx.base;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Quart;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalsabex.support.gdx.module.AssetModule;
import com.zalsabex.support.gdx.module.DisplayModule;
import com.zalsabex.support.gdx.module.WidgetModule;
import com.zalsabex.support.gdx.util.SpriteAccessor;

public class GdxGame implements ApplicationListener {

    public String TAG;
    public DisplayModule display;
    public WidgetModule widget;
    public AssetModule asset;
    private GdxScene scene;
    public Viewport viewport;
    /**
     * Stays 1 until a viewport exists. Scenes and groups copy it when they are built, so later
     * resizes don't reach them.
     */
    public float aspectRatio = 1F;
    /**
     * Set when a transition starts and cleared by the completion callback. While it is true,
     * render draws only the two transition sprites.
     */
    private boolean isSceneChanging;
    private TweenManager tweenManager;
    private FrameBuffer nextBuffer;
    private FrameBuffer currentBuffer;
    private boolean isSceneChangeCompleted;
    private SpriteBatch transitionBatch;
    private Sprite currentSprite;
    private Sprite nextSprite;
    private TweenCallback tweenComplete;
    private GdxScene nextScene;

    public GdxGame() {
        this.TAG = getClass().getSimpleName();
    }

    @Override
    public void create() {
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        Gdx.gl.glClearColor(0, 0, 0, 1);

        // Order matters: the asset module takes the display, and the widget module takes both.
        display = new DisplayModule();
        asset = new AssetModule(display);
        widget = new WidgetModule(asset,display);
        viewport = display.viewport;

        updateAspectRatio();

        scene= null;

        if (viewport != null) viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    @Override
    public void resize(int width, int height) {
        // The viewport is updated before the ratio is recomputed, so the ratio uses the new screen
        // size.
        if (viewport != null) viewport.update(width, height, true);

        updateAspectRatio();

        if (scene != null) scene.resize(width, height);
    }

    @Override
    public void render() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if(isSceneChanging == true) { // 씬 변경중이면
            renderTransition(); // 트랜지션 그리자

        } else { // 씬 변경중이 아니면

            if (isSceneChangeCompleted == true) {    // 씬변경을 방금 끝냈으면
                // 다음 씬을 현재 씬으로 전환
                isSceneChangeCompleted = false;

                disposeTransition(); // 트랜지션 자원들 정리
                // Passing false skips hide because goScene already hid the old scene. The waiting
                // scene was also created there, so setScene only resizes and shows it.
                setScene(nextScene, false);
            }

            if (scene != null) scene.render(Gdx.graphics.getDeltaTime());    // 현재씬 렌더링(이 렌더를 다음 씬이 한다. 한번 더 안그려도 되고, 다음 씬이 이전 씬의 playing같은 상태를 다 들고갈 수 있다.)
        }
    }

    @Override
    public void pause() {
        if (scene != null) scene.pause();
    }

    @Override
    public void resume() {
        if (scene != null) scene.resume();
    }

    @Override
    public void dispose() {
        // Transition resources are freed as well, in case the app closes mid-transition. The null
        // checks in disposeTransition let this run when there are none.
        if (scene != null) scene.dispose();
        disposeTransition();

        asset.dispose();
        display = null;
        asset = null;
        widget = null;
    }

    private void updateAspectRatio() {
        if (viewport != null) {
            // Uses screen pixels, not world units: a 1920 by 1080 screen gives about 1.78.
            aspectRatio = (float) viewport.getScreenWidth() / (float) viewport.getScreenHeight();
        }
    }

    public void setTag(String tag) {
        this.TAG = tag;
    }

    public GdxScene getScene() {
        return scene;
    }

    private void setScene(GdxScene newScene, boolean isHide) {
        if (scene != null) {
            if(isHide) scene.hide();
            scene.dispose();
            scene = null;
        }

        scene = newScene;

        if (scene != null) {
            // The flag stops a second create for a scene the transition path already created.
            if (scene.isCreated() == false) {
                scene.create();
                scene.setCreated(true);
            }
            scene.resize(viewport.getScreenWidth(), viewport.getScreenHeight());
            scene.show();
        }
        nextScene = null;

        if (viewport != null) viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
    }

    public void goScene(GdxScene newScene) {
        if (viewport != null) viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        // Immediate change with no animation. A null scene leaves no current scene after the old
        // one is disposed.
        setScene(newScene, true);
    }

    public void goScene(final GdxScene nextScene, int transitionType) {
        if (viewport != null) viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        if (nextScene == null) return;
        // With nothing on screen there is nothing to animate from, so the swap happens at once. A
        // null target returns earlier without any change.
        if (scene == null) {
            setScene(nextScene, true);
            return;
        }

        GLFrameBuffer.FrameBufferBuilder builder = new GLFrameBuffer.FrameBufferBuilder(viewport.getScreenWidth(), viewport.getScreenHeight());
        builder.addBasicColorTextureAttachment(Pixmap.Format.RGB888);
        try {
            nextBuffer = builder.build();
        } catch(IllegalStateException e) {
            setScene(nextScene, true);
            return;
        }

        builder = new GLFrameBuffer.FrameBufferBuilder(viewport.getScreenWidth(), viewport.getScreenHeight());
        builder.addBasicColorTextureAttachment(Pixmap.Format.RGB888);
        currentBuffer = builder.build();

        Gdx.graphics.setContinuousRendering(false);
        // Hiding clears the input processor, and the next scene's create also sets it to null. No
        // scene takes input until setScene shows the new one.
        scene.hide();

        this.nextScene = nextScene;
        this.nextScene.create();
        this.nextScene.setCreated(true);

        transitionBatch = new SpriteBatch();
        tweenManager = new TweenManager();
        tweenComplete = new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                isSceneChanging = false;
                isSceneChangeCompleted = true;
            }
        };

        // Both sprites start and end at the screen origin by default, which the fade keeps. The
        // slide branches change only some offsets.
        int currentEndPositionX = viewport.getScreenX();
        int currentEndPositionY = viewport.getScreenY();
        final int nextEndPositionX = viewport.getScreenX();
        final int nextEndPositionY = viewport.getScreenY();

        int currentStartPositionX = viewport.getScreenX();
        int currentStartPositionY = viewport.getScreenY();
        int nextStartPositionX = viewport.getScreenX();
        int nextStartPositionY = viewport.getScreenY();

        // Slide down: the next scene starts one screen height above and moves to the origin, while
        // the current one moves one height below.
        if (transitionType == GdxGame.TRANSITION_SLIDE_TO_BOTTOM) {
            currentStartPositionX = viewport.getScreenX();
            currentStartPositionY = viewport.getScreenY();
            nextStartPositionX = viewport.getScreenX();
            nextStartPositionY = viewport.getScreenHeight();
            currentEndPositionY = -viewport.getScreenHeight();

        } else if (transitionType == GdxGame.TRANSITION_SLIDE_TO_UP) {
            // Slide up mirrors this: the next scene starts one height below, and the current one
            // leaves one height above.
            currentStartPositionX = viewport.getScreenX();
            currentStartPositionY = viewport.getScreenY();
            nextStartPositionX = viewport.getScreenX();
            nextStartPositionY = -viewport.getScreenHeight();
            currentEndPositionY = viewport.getScreenHeight();
        }

        // Each scene renders once into its own buffer, so the transition animates still images,
        // not live scenes.
        nextBuffer.begin();
        this.nextScene.render(Gdx.graphics.getDeltaTime());
        nextBuffer.end();
        nextSprite = new Sprite(nextBuffer.getColorBufferTexture());
        nextSprite.setPosition(nextStartPositionX, nextStartPositionY);
        // Frame buffer textures are upside down relative to sprite coordinates, hence the vertical
        // flip.
        nextSprite.flip(false, true);

        currentBuffer.begin();
        scene.render(Gdx.graphics.getDeltaTime());
        currentBuffer.end();
        currentSprite = new Sprite(currentBuffer.getColorBufferTexture());
        currentSprite.setPosition(currentStartPositionX, currentStartPositionY);
        currentSprite.flip(false, true);

        // The accessor registration is global to the tween engine, so it is done only once. The
        // tween type numbers below are defined by SpriteAccessor.
        if (Tween.getRegisteredAccessor(Sprite.class) == null) Tween.registerAccessor(Sprite.class, new SpriteAccessor());

        if (transitionType == GdxGame.TRANSITION_SLIDE_TO_UP || transitionType == GdxGame.TRANSITION_SLIDE_TO_BOTTOM) {

            // Both slides run in parallel for 0.6 seconds with quartic ease in and out. The
            // callback fires when the whole timeline completes.
            Timeline.createSequence().beginParallel()
                    .push(Tween.to(currentSprite, 1, 0.6F).target(currentEndPositionX, currentEndPositionY).ease(Quart.INOUT))
                    .push(Tween.to(nextSprite, 1, 0.6F).target(nextEndPositionX, nextEndPositionY).ease(Quart.INOUT))
                    .end().setCallback(tweenComplete).setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(tweenManager);

        } else {
            // Any other type, TRANSITION_FADE_INOUT included, fades. The next sprite starts fully
            // transparent, the current one tweens for 0.5 seconds, then the next one tweens for
            // another 0.5 seconds.
            nextSprite.setAlpha(0F);
            Timeline.createSequence().beginSequence()
                    .push(Tween.to(currentSprite, 5, 0.5F).target(0F, 0F))
                    .push(Tween.to(nextSprite, 5, 0.5F).target(1F, 1F))
                    .end().setCallback(tweenComplete).setCallbackTriggers(TweenCallback.COMPLETE)
                    .start(tweenManager);
        }

        isSceneChanging = true;
        Gdx.graphics.setContinuousRendering(true);
    }

    private void renderTransition() {
        // Advancing the tweens can fire the completion callback inside this call, but the swap
        // still waits for the next render.
        tweenManager.update(Gdx.graphics.getDeltaTime());
        transitionBatch.begin();
        currentSprite.draw(transitionBatch);
        nextSprite.draw(transitionBatch);
        transitionBatch.end();
    }

    private void disposeTransition() {
        // Each step is null-checked, so this can run when no transition took place, as dispose
        // does.
        if (nextBuffer != null) { nextBuffer.dispose(); nextBuffer = null; }
        if (currentBuffer != null) { currentBuffer.dispose(); currentBuffer = null; }
        if (nextSprite != null) { nextSprite.getTexture().dispose(); nextSprite = null; }
        if (currentSprite != null) { currentSprite.getTexture().dispose(); currentSprite = null; }
        if (transitionBatch != null) { transitionBatch.dispose(); transitionBatch = null; }
        if (tweenManager != null) tweenManager.killAll();
    }

    /**
     * Any transitionType other than the two slide values is treated as a fade.
     */
    final static public int TRANSITION_SLIDE_TO_BOTTOM = 0;
    final static public int TRANSITION_SLIDE_TO_UP = 1;
    final static public int TRANSITION_FADE_INOUT = 2;
}
