/*
 * Shows a logo and a progress bar on a white background while queuing every shared asset, then
 * moves to the home scene once loading ends. create() builds the widgets, queues the assets and
 * raises the loading flag. Each render() then advances the asset manager and mirrors its progress
 * on the bar. When the manager reports completion, the flag drops so the logo fade-out and scene
 * change start exactly once. The logo texture is created directly rather than through the asset
 * loader, so this scene disposes it itself.
 */
package com.zalsabex.rummy.scene.splash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.rummy.base.BaseGame;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.event.GameAnalyticsEvent;
import com.zalsabex.rummy.scene.home.HomeScene;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.gdx.base.GdxGame;

public class SplashScene extends BaseScene {

    Texture                 logoTexture;
    Image                   logoImage;
    Group                   progressContainer;
    ProgressBar             progressBar;
    /**
     * True from create() until the first frame in which the manager reports completion; guards
     * against starting the exit animation twice.
     */
    boolean                 isAssetLoading;

    public SplashScene(BaseGame game) {
        super(game);
    }

    @Override
    public void create() {
        super.create();

        setBackgroundImage(new TextureRegion(asset.skin.getRegion("white")));

        // Loaded directly because the queued assets are not available yet; it is released in
        // dispose().
        logoTexture                         = new Texture("image/sng_logo.png");
        logoImage                           = new Image(logoTexture);
        // Centers a 120x60 logo; e.g. an 800x480 world puts its corner at (340,210).
        logoImage.setBounds(
                        getViewport().getWorldWidth() / 2 - 60,
                        getViewport().getWorldHeight() / 2 - 30,
                        120, 60
        );
        addActor(logoImage);

        ProgressBar.ProgressBarStyle pbs    = new ProgressBar.ProgressBarStyle();
        pbs.background                      = asset.skin.getDrawable("slider_gray_4");
        pbs.knobBefore                      = asset.skin.getDrawable("slider_gold_4");
        // Range 0 to 100, matching the manager's 0..1 progress multiplied by 100 in render().
        progressBar                         = new ProgressBar(0.0f, 100.0f, 1.0f, false, pbs);
        // Starts 12 units right of the logo's left edge, so the 100-wide bar lies within the
        // 120-wide logo span, near the bottom.
        progressBar.setBounds(logoImage.getX() + 12, 20, 100, 4);
        progressBar.setValue(0.0f);
        // Value changes glide over one second instead of jumping between frames.
        progressBar.setAnimateDuration(1.0f);
        addActor(progressBar);

        // Assets must be queued before the flag is raised, or the first render would find an empty
        // queue.
        loadAssets();
        isAssetLoading                      = true;

        // Marks the start of the splash scene for analytics.
        EventBus.post(new GameAnalyticsEvent(GameAnalyticsEvent.GAEventType.Design, "Scene:Splash:Start"));
    }

    /**
     * Keeps the logo visible for 0.9 s, fades it out over 0.5 s, and only then switches to the
     * home scene with a fade transition, passing "splash" as the origin string.
     */
    private void animateLogoAndChangeScene() {
        logoImage.setOrigin(Align.center);
        logoImage.addAction(Actions.sequence(
                        Actions.delay(0.9f),
                        Actions.fadeOut(0.5f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                getGame().goScene(new HomeScene(getGame(), "splash"), GdxGame.TRANSITION_FADE_INOUT);
                            }
                        })
        ));
    }

    @Override
    public void render(float delta) {
        super.render(delta);

        // update() is called only while loading, so it is not called again after completion is
        // detected.
        if (isAssetLoading &&
                        asset.manager.update()) {
            isAssetLoading                  = false;
            // Pushes the final progress value before the exit animation begins.
            progressBar.setValue(asset.manager.getProgress() * 100.0f);
            Gdx.app.debug("Assets", "loaded");
            animateLogoAndChangeScene();
        }
        if (isAssetLoading) {
            progressBar.setValue(asset.manager.getProgress() * 100.0f);
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Only the directly created logo texture is freed here; the queued assets belong to the
        // asset loader.
        logoTexture.dispose();
    }

    /**
     * Queues atlases, textures, sounds, fonts and the string bundle; these names must match the
     * keys other code reads back, e.g. MessagePopup fetches "atlas/common.atlas",
     * "atlas/table.atlas" and bundle "strings".
     */
    private void loadAssets() {
        asset.loadAtlas("atlas/widgets.atlas");
        asset.loadAtlas("atlas/common.atlas");
        asset.loadAtlas("atlas/home.atlas");
        asset.loadAtlas("atlas/tiles.atlas");
        asset.loadAtlas("atlas/seat_timer.atlas");
        asset.loadAtlas("atlas/canak_anim.atlas");
        asset.loadAtlas("atlas/table.atlas");
        asset.loadAtlas("atlas/levels.atlas");
        asset.loadAtlas("atlas/store.atlas");

        asset.loadAtlas("atlas/avatars_bot_female.atlas");
        asset.loadAtlas("atlas/avatars_bot_male.atlas");
        asset.loadAtlas("atlas/avatars_user.atlas");

        asset.loadTexture("sng_logo.png");
        asset.loadTexture("submenu_bg.png");
        asset.loadTexture("construction.png");

        asset.loadTexture("bonus_black_bg.png");
        asset.loadTexture("bonus_light_bg.png");
        asset.loadTexture("game_title.png");
        asset.loadTexture("scroll_shadow_left.png");
        asset.loadTexture("rack.png");
        asset.loadTexture("end_bg.png");
        asset.loadTexture("end_popup.png");
        asset.loadTexture("end_winner.png");
        asset.loadTexture("board_bg.png");
        asset.loadTexture("board_frame.png");
        asset.loadTexture("score_table_bg.png");
        asset.loadTexture("score_table_center.png");
        asset.loadTexture("score_table_bot.png");
        asset.loadTexture("score_table_top.png");
        asset.loadTexture("seat_dialog.png");
        asset.loadTexture("help_page_1.png");
        asset.loadTexture("help_page_2.png");
        asset.loadTexture("help_page_3.png");
        asset.loadTexture("help_page_4.png");
        asset.loadTexture("rack_indicator.png");
        asset.loadTexture("watch_time_btn.png");
        asset.loadTexture("watch_time_usage.png");
        asset.loadTexture("save_icon2.png");
        asset.loadTexture("signout_icon.png");
        asset.loadTexture("gift_icon.png");

        asset.loadSound("click.mp3");
        asset.loadSound("bonus.mp3");
        asset.loadSound("gold.mp3");
        asset.loadSound("golds.mp3");
        asset.loadSound("notification.mp3");
        asset.loadSound("gift_accept.mp3");
        asset.loadSound("applause.mp3");
        asset.loadSound("finish_game.mp3");
        asset.loadSound("tiles_finish.mp3");
        asset.loadSound("tile_draw_0.mp3");
        asset.loadSound("tile_move_0.mp3");
        asset.loadSound("tile_move_1.mp3");
        asset.loadSound("tile_move_2.mp3");
        asset.loadSound("tile_draw_bot_0.mp3");
        asset.loadSound("tile_move_bot_0.mp3");

        asset.loadDefaultFont("Roboto-Medium.ttf");
        asset.loadFont("adam_gorry_lights.otf");

        asset.loadBundle("strings");
    }
}
