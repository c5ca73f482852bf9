/*
 * Runs the play screen for one table. create() loads a background for the table level, builds the
 * bet display, the game and button controllers and the menu and help panels, registers on the
 * EventBus, prepares the first game and posts two analytics events. As the GameController
 * listener, the scene schedules a delayed ShowAdEvent at the end of each game and each round.
 * Rewarded-video events pause or resume the controller and grant extra time or stop the user's
 * time. hide() unregisters from the bus, and dispose() releases the texture, the controller and
 * any interstitial timer. create() must run before any listener or event method, since they all
 * use gameController.
 */
package com.zalsabex.rummy.scene.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Timer;
import com.zalsabex.rummy.base.BaseGame;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.event.GameAnalyticsEvent;
import com.zalsabex.rummy.event.RewardVideoEvent;
import com.zalsabex.rummy.event.RewardedAvailableEvent;
import com.zalsabex.rummy.event.ShowAdEvent;
import com.zalsabex.rummy.model.TableData;
import com.zalsabex.rummy.scene.home.actor.HelpPanel;
import com.zalsabex.rummy.scene.play.actor.BetInfoActor;
import com.zalsabex.rummy.scene.play.actor.MenuPanel;
import com.zalsabex.rummy.scene.play.controller.ButtonController;
import com.zalsabex.rummy.scene.play.controller.GameController;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.common.StringUtil;
import com.squareup.otto.Subscribe;

public class PlayScene extends BaseScene implements GameController.GameControllerListener {

    public GameController gameController;
    public BetInfoActor betInfoActor;
    public MenuPanel menuPanel;
    public HelpPanel helpPanel;
    public TableData tableData;

    private Texture backgroundTexture;

    public ButtonController buttonController;

    public PlayScene(BaseGame game, TableData tableData) {
        super(game);
        this.tableData = tableData;
    }

    @Override
    public void create() {
        super.create();

        // The path is the image path plus "bg/" + level + ".jpg", so level 3 loads ".../bg/3.jpg";
        // this scene creates the texture and disposes it in dispose().
        backgroundTexture = new Texture(Gdx.files.internal(asset.getImagePath() + "bg/" + tableData.level + ".jpg"));
        setBackgroundImage(backgroundTexture);

        // x = worldWidth - width and y = worldHeight - height put the bet display flush in the
        // top-right corner.
        betInfoActor = new BetInfoActor.Builder()
                .with(this)
                .into(this)
                .bounds(worldWidth - BetInfoActor.DIMENS.width, worldHeight - BetInfoActor.DIMENS.height, BetInfoActor.DIMENS.width, BetInfoActor.DIMENS.height)
                .build();

        // The listener is set right after construction so onEndGame and onEndRound reach this
        // scene; setTileGroup runs before the menu is built.
        gameController = new GameController(this, database.gameConfig, tableData);
        gameController.setGameControllerListener(this);
        buttonController = new ButtonController(this);

        gameController.setTileGroup();

        // The menu starts horizontally centred at the top edge (y = worldHeight) and ends centred
        // on both axes, e.g. a world height of 480 and SIZE.y of 300 give an end y of 90.
        menuPanel = new MenuPanel.Builder()
                .with(this)
                .into(this)
                .panelId("menu")
                .bounds(0f, 0f, MenuPanel.SIZE.x, MenuPanel.SIZE.y)
                .startPosition((worldWidth - MenuPanel.SIZE.x) / 2f, worldHeight)
                .endPosition((worldWidth - MenuPanel.SIZE.x) / 2f, (worldHeight - MenuPanel.SIZE.y) / 2f)
                .build();
        // The menu is given the same controller the scene uses, after build() has returned the
        // panel.
        menuPanel.setGameController(gameController);

        helpPanel = new HelpPanel.Builder()
                .with(this)
                .into(this)
                .bounds(0f, 0f, worldWidth, worldHeight)
                .build();


        // Subscribe handlers get events from before the first CHECK that preparing posts, until
        // hide().
        EventBus.register(this);

        gameController.prepareForNextGame();
        // totalBet is read only after prepareForNextGame has run, and it is shown through
        // StringUtil.reducedDecimal.
        betInfoActor.setBet(StringUtil.reducedDecimal(gameController.gameData.totalBet));

        // Analytics: New play screen
        EventBus.post(new GameAnalyticsEvent(GameAnalyticsEvent.GAEventType.Design, "Scene:Play:Start"));

        // Analytics : customEvent Game:TableLevel:<level>
        EventBus.post(new GameAnalyticsEvent(GameAnalyticsEvent.GAEventType.Design, "Game:TableLevel:" + tableData.level));
    }

    // ---------------------- Listener from gameController ----------------------
    @Override
    public void onEndGame() {

        // A finished game passes 100 and a finished round passes 50; both are requested after 0.3
        // seconds.
        showInterstitial(0.3f, 100);
    }

    @Override
    public void onEndRound() {
        showInterstitial(0.3f, 50);
    }
    // ---------------------- End listener from gameController ----------------------

    private Timer interstitialTimer;
    private Timer.Task interstitialTimerTask;
    /**
     * Shared by showInterstitial and the task; if a round ends and then the game ends within 0.3
     * seconds, the task posts 100, the value the last call wrote.
     */
    private int interstitialProbability;

    /**
     * The timer and the task are each created once, on first use, and then reused. The task posts
     * ShowAdEvent with the last call's probability when the delay in seconds has passed.
     */
    private void showInterstitial(float seconds, final int probability) {
        // The probability is written before scheduling, because the task reads the field only when
        // it runs, not when it is created.
        interstitialProbability = probability;

        if (interstitialTimerTask == null) {
            interstitialTimerTask = new Timer.Task() {
                @Override
                public void run() {
                    EventBus.post(new ShowAdEvent(interstitialProbability));
                }
            };
        }

        if (interstitialTimer == null) {
            interstitialTimer = new Timer();
        }
        interstitialTimer.scheduleTask(interstitialTimerTask, seconds);
    }

    @Override
    public void hide() {
        super.hide();
        // Unregistering here ends event delivery, so rewarded-video and availability events are
        // not handled while the scene is hidden.
        EventBus.unregister(this);
    }

    @Override
    public void backPress() {
        // Back press always goes to the menu panel's navigate().
        menuPanel.navigate();
    }

    // region: Ad events
    private void tryUserPause() {

        if (gameController == null) {
            return;
        }

        gameController.userPause();
    }

    private void  tryUserResume() {

        // gameController is only set in create()
        if (gameController == null) {
            return;
        }

        gameController.userResume();
    }

    @Subscribe
    public void onRewardedAvailableEvent(RewardedAvailableEvent event) {

        // Only RESULT events are acted on; any other status is ignored. If a video is available
        // the seat controller shows the watch-time option, otherwise a "noRewardedVideo"
        // notification is shown.
        if (event.checkStatus == RewardedAvailableEvent.CheckStatus.RESULT) {
            if (event.isAvailable) {
                gameController.seatController.showWatchTime();
                Gdx.app.debug("PlayScene","rewarded available");
            } else {
                Gdx.app.debug("PlayScene","rewarded not available");
                gameController.notificationActor.showBundle("noRewardedVideo");
            }
        }

    }

    @Subscribe
    public void onRewardVideoEvent(RewardVideoEvent event) {

        // SHOWN pauses play. COMPLETED with ADD_EXTRA_TIME grants 30f, resumes and notifies.
        // COMPLETED with STOP_TIME stops the user's time and notifies, with no userResume call in
        // that branch.
        switch (event.status) {
            case SHOWN:
                gameController.userPause();
                break;
            case COMPLETED:
                if (event.purpose == RewardVideoEvent.RewardVideoPurpose.ADD_EXTRA_TIME) {
                    Gdx.app.debug("PlayScene", "give extra time");
                    gameController.giveExtraTime(30f);
                    gameController.userResume();
                    gameController.notificationActor.showBundle("gotExtraTime");

                    // Analytics : customEvent User:ClickDone:WatchExtraTimeComplete
                    EventBus.post(new GameAnalyticsEvent(GameAnalyticsEvent.GAEventType.Design, "User:ClickDone:WatchExtraTimeComplete"));

                } else if (event.purpose == RewardVideoEvent.RewardVideoPurpose.STOP_TIME) {
                    gameController.stopUserTime();

                    gameController.notificationActor.showBundle("stopUserTime");

                    // Analytics : customEvent: User:ClickDone:WatchStopTimeComplete
                    EventBus.post(new GameAnalyticsEvent(GameAnalyticsEvent.GAEventType.Design, "User:ClickDone:WatchStopTimeComplete"));
                }
                break;
            case DISMISSED:
                // user closed the rewarded video
                gameController.userResume();
                break;
            case FAIL:
                gameController.userResume();
                gameController.notificationActor.showBundle("noRewardedVideo");
                break;
            // Any status not listed above is handled like FAIL: resume, then show
            // "noRewardedVideo".
            default:
                gameController.userResume();
                gameController.notificationActor.showBundle("noRewardedVideo");
        }
    }
    // endregion: Ad events

    @Override
    public void dispose() {
        super.dispose();
        backgroundTexture.dispose();
        gameController.dispose();
        // The timer is created only when an interstitial is first requested, so it is still null
        // if no game or round ended; stop then clear drops any task still pending.
        if (interstitialTimer != null) {
            interstitialTimer.stop();
            interstitialTimer.clear();
        }
    }
}
