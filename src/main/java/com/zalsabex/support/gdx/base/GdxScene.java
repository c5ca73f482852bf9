/*
 * Scene built around a scene2d Stage on the game's shared viewport. GdxGame drives it in this
 * order: create once, then resize, show, render, hide and dispose. The stage gets input only
 * between show or resume and hide or pause. Back or Escape calls backPress, which subclasses
 * override. It must be built after GdxGame.create, because it reads the display module's viewport.
 */
package com.zalsabex.support.gdx.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.zalsabex.support.gdx.module.AssetModule;
import com.zalsabex.support.gdx.module.DisplayModule;
import com.zalsabex.support.gdx.module.WidgetModule;

public class GdxScene {

    public final String TAG = getClass().getSimpleName();
    public DisplayModule display;
    public WidgetModule widget;
    public AssetModule asset;
    Stage stage;
    public Viewport viewport;
    Image backgroundImage;
    public final float worldWidth;
    public final float worldHeight;
    public final float aspectRatio;
    GdxGame _game;
    private boolean isCreated;
    private boolean isDestroyed;


    public GdxScene(GdxGame game) {
        super();
        _game = game;
        display = game.display;
        asset = game.asset;
        widget = game.widget;
        viewport = display.viewport;
        worldWidth = viewport.getWorldWidth();
        worldHeight = viewport.getWorldHeight();
        // Copied once here, so later resizes don't change it.
        aspectRatio = game.aspectRatio;
    }

    public void create() {
        stage = new Stage(viewport);
        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE ) {
                    backPress();
                }
                // Returning false leaves the key event unhandled for other listeners.
                return false;
            }
        });
        stage.getRoot().setTransform(false);
        // Clearing input keeps a newly created scene, including one prepared for a transition,
        // from taking input until show.
        Gdx.input.setInputProcessor(null);
    }
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }
    public void render(float delta) {
        stage.act(delta);
        stage.draw();
    }
    public void pause() {
        Gdx.input.setInputProcessor(null);
    }
    public void resume() {
        Gdx.input.setInputProcessor(stage);
    }
    public void hide() {
        Gdx.input.setInputProcessor(null);
    }
    public void dispose() {
        // The flag can be read through isDestroyed. Stage disposal below is skipped when create
        // never ran.
        isDestroyed = true;
        if ( stage != null ) stage.dispose();
        display = null;
        asset = null;
        widget = null;
    }
    public boolean isCreated() {
        return isCreated;
    }
    public boolean isDestroyed() {
        return isDestroyed;
    }

    public void setCreated(boolean value) {
        isCreated = value;
    }

    public void addActor(Actor component) {
        // Actors added before create are dropped without notice.
        if (stage != null ) stage.addActor(component);
    }


    public void setBackgroundImage(Texture texture) {
        backgroundImage = new Image(texture);
        // Fixed 480 by 360 image, centred vertically: with a world height of 800, y is (800 - 360)
        // / 2 = 220. It needs create to have run, since it adds to the stage.
        backgroundImage.setBounds(0, (viewport.getWorldHeight() - 360F) *.5F, 480F, 360F);
        backgroundImage.setScaling(Scaling.fill);
        stage.addActor(backgroundImage);
    }

    public void setBackgroundImage(TextureRegion textureRegion) {
        backgroundImage = new Image(textureRegion);
        backgroundImage.setBounds(0, (viewport.getWorldHeight() - 360F) *.5F, 480F, 360F);
        backgroundImage.setScaling(Scaling.fill);
        stage.addActor(backgroundImage);
    }

    public Image getBackgroundImage() {
        return backgroundImage;
    }

    public Stage getStage() {
        return stage;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public void backPress() { // default
    }

    /**
     * Empty hook that GdxGame calls on each window resize and before each show.
     */
    public void resize(int width,int height) {

    }


}
