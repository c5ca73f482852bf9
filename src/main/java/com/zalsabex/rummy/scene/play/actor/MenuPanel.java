/*
 * Builds the in-game menu as a sliding panel with a title and five icon buttons, and routes every
 * button click through onButtonClick by its button id. Opening the panel pauses the game
 * controller and closing it resumes it, so the two callbacks bracket the whole time the menu is
 * visible. The first open for a user whose about-pause flag is unset can also show a one-time
 * message. That message reads the controller passed in through setGameController, so the setter
 * must run before such an open. Instances are created through the nested Builder, whose with call
 * must come first because it constructs the panel.
 */
package com.zalsabex.rummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.scene.home.HomeScene;
import com.zalsabex.rummy.scene.play.PlayScene;
import com.zalsabex.rummy.scene.play.controller.GameController;
import com.zalsabex.rummy.widget.FloatingPanel;
import com.zalsabex.rummy.widget.MessagePopup;
import com.zalsabex.support.gdx.base.GdxGame;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.util.PanelCallback;
import com.zalsabex.support.gdx.widget.ImageButton;

public class MenuPanel extends FloatingPanel implements ClickCallback {
    /**
     * Panel size in world units, and the background, title and close button are placed relative to
     * it. For example, the title row sits at y = 120 - 34 = 86 and the close button at x = 235 -
     * 34 = 201.
     */
    public static final Vector2 SIZE = new Vector2(235, 120);

    ImageButton closeButton;
    ImageButton quitButton;
    ImageButton soundButton;
    ImageButton helpButton;
    ImageButton scoreButton;
    PlayScene playScene;
    I18NBundle bundle;
    GameController gameController;

    public MenuPanel(BaseScene scene) {
        super(scene);
        // The cast throws ClassCastException when the scene is not a PlayScene. The play scene is
        // needed later for its help panel, its controller and its game.
        playScene = (PlayScene) scene;
        init();

        // Set after init so the slide animation settings apply to the fully built panel.
        setInterpolation(Interpolation.swing);
        setAnimTime(0.5f);
    }

    private void init() {
        bundle = this.asset.getBundle("strings");
        TextureAtlas commonAtlas = asset.getAtlas("atlas/common.atlas");
        TextureAtlas homeAtlas = asset.getAtlas("atlas/home.atlas");
        asset.getAtlas("atlas/widgets.atlas");
        asset.getAtlas("atlas/table.atlas");

        ImageBuilder builder;
        LabelBuilder labelBuilder;

        builder = new ImageBuilder()
                .with(scene)
                .into(this);
        builder.bounds(0, 0, SIZE.x, SIZE.y)
                .image(commonAtlas.findRegion("popup_bg"));

        labelBuilder = new LabelBuilder()
                .with(scene)
                .into(this);
        labelBuilder.bounds(0, SIZE.y - 34, SIZE.x, 30)
                .alignment(Align.center)
                .text(bundle.get("MENU"), 16, Colors.COLOR_GOLD);

        closeButton = new ImageButton.Builder()
                .with(scene)
                .into(this)
                .buttonId("close")
                .bounds(SIZE.x - 34, SIZE.y - 34, 28, 28)
                .imageEnabled(commonAtlas.findRegion("cancel_btn"))
                .click(this);

        // The four bottom buttons share y = 30 and a 40x40 size, and step 55 units right from x =
        // 15, giving x = 15, 70, 125 and 180. This leaves a 15 unit margin on both sides of the
        // 235 wide panel.
        quitButton = new ImageButton.Builder()
                .with(scene)
                .into(this)
                .buttonId("quit")
                .bounds(15, 30, 40, 40)
                .imageEnabled(commonAtlas.findRegion("exit_btn"))
                .click(this);

        // The switchable build reads the stored sound setting. If anything in that chain throws,
        // the catch builds a plain always-enabled sound button so the menu still opens with a
        // sound icon.
        try {
            soundButton = new ImageButton.Builder()
                    .with(scene)
                    .into(this)
                    .buttonId("sound")
                    .bounds(70, 30, 40, 40)
                    .imageEnabled(homeAtlas.findRegion("sound_on"))
                    .imageDisabled(homeAtlas.findRegion("sound_off"))
                    .switchable(true)
                    .enabled(database.user.sounds)
                    .click(this);
        } catch (Exception e) {
            soundButton = new ImageButton.Builder()
                    .with(scene)
                    .into(this)
                    .buttonId("sound")
                    .bounds(70, 30, 40, 40)
                    .imageEnabled(homeAtlas.findRegion("sound_on"))
                    .enabled(true)
                    .click(this);
        }

        helpButton = new ImageButton.Builder()
                .with(scene)
                .into(this)
                .buttonId("help")
                .bounds(125, 30, 40, 40)
                .imageEnabled(homeAtlas.findRegion("help_btn"))
                .click(this);

        scoreButton = new ImageButton.Builder()
                .with(scene)
                .into(this)
                .buttonId("score")
                .bounds(180, 30, 40, 40)
                .imageEnabled(commonAtlas.findRegion("table_btn"))
                .click(this);
    }

    @Override
    public void onButtonClick(String buttonId) {
        switch (buttonId) {
            case "quit":
                // Leaves the match by replacing the scene with the home scene, passing "play" to
                // it, with a fade transition.
                playScene.getGame().goScene(new HomeScene(playScene.getGame(), "play"), GdxGame.TRANSITION_FADE_INOUT);
                break;
            case "close":
                navigate();
                break;
            case "help":
                playScene.helpPanel.navigate();
                break;
            case "score":
                playScene.gameController.scorePanel.openForInfo();
                break;
            case "sound":
                // The button's state after the click becomes the saved sound preference.
                database.user.sounds = soundButton.isEnabled();
                break;
            default:
                break;
        }
    }

    @Override
    public void onOpenStart() {
        super.onOpenStart();
        // The pause happens at open start rather than open finish, so the game does not run while
        // the panel slides in.
        playScene.gameController.userPause();

        // The flag makes the hint one-off, because showAboutPause sets it before showing the
        // popup.
        if (!database.user.isAboutPause) {
            showAboutPause();
        }
    }

    @Override
    public void onCloseFinish() {
        super.onCloseFinish();
        // Resuming waits until the close animation has ended.
        playScene.gameController.userResume();
    }

    private void showAboutPause() {
        // With the user timer off there is nothing to pause, so the flag stays unset and the hint
        // can still appear on a later open.
        if (!gameController.isUserTimerEnabled())
            return;

        database.user.isAboutPause = true;
        new MessagePopup.Builder()
                .with(this.scene)
                .into(scene)
                .textSize(15)
                .showMessageOnly(bundle.get("aboutPause"));
    }

    public static final class Builder {
        /**
         * Created by with, and every other builder method dereferences it, so with must be called
         * first.
         */
        MenuPanel ui;

        public Builder with(BaseScene scene) {
            ui = new MenuPanel(scene);
            return this;
        }

        public Builder into(BaseScene scene) {
            scene.addActor(ui);
            return this;
        }

        public Builder into(Group group) {
            group.addActor(ui);
            return this;
        }

        public Builder panelId(String panelId) {
            ui.setPanelId(panelId);
            return this;
        }

        public Builder startPosition(float x, float y) {
            ui.setStartPosition(x, y);
            return this;
        }

        public Builder endPosition(float x, float y) {
            ui.setEndPosition(x, y);
            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            ui.setBounds(x, y, w, h);
            return this;
        }

        /**
         * Ends the chain by returning the panel instead of the builder.
         */
        public MenuPanel callback(PanelCallback callback) {
            ui.setPanelCallback(callback);
            return ui;
        }

        public MenuPanel build() {
            return ui;
        }
    }

    public void setGameController(GameController gameController) {
        this.gameController = gameController;
    }
}
