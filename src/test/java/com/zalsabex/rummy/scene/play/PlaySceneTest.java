/*
 * Plays whole games on the desktop build through the same DesktopGame helpers as the home tests.
 * One test sets two rounds and plays by drawing on the user's turns and tapping Continue between
 * rounds until the end panel shows, then checks the ads posted and the saved user. The other
 * starts a table with a subscriber that answers rewarded video checks, then checks the watch time
 * button, the score panel, the Escape menu and quitting to home. waitForPlay polls for the scene
 * change and ads lists the ad probabilities posted.
 */
package com.zalsabex.rummy.scene.play;

import static com.zalsabex.rummy.DesktopGame.events;
import static com.zalsabex.rummy.DesktopGame.home;
import static com.zalsabex.rummy.DesktopGame.run;
import static com.zalsabex.rummy.DesktopGame.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalsabex.rummy.DesktopGame;
import com.zalsabex.rummy.RummyGame;
import com.zalsabex.rummy.event.RewardVideoEvent;
import com.zalsabex.rummy.event.RewardedAvailableEvent;
import com.zalsabex.rummy.event.ShowAdEvent;
import com.zalsabex.rummy.event.ShowVideoEvent;
import com.zalsabex.rummy.game.GameDatabase;
import com.zalsabex.rummy.game.GameDynamics;
import com.zalsabex.rummy.model.SeatData;
import com.zalsabex.rummy.model.UserData;
import com.zalsabex.rummy.scene.home.HomeScene;
import com.zalsabex.rummy.scene.play.controller.GameController;
import com.zalsabex.support.common.EventBus;
import com.squareup.otto.Subscribe;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PlaySceneTest {

    private static RummyGame game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = DesktopGame.start();
    }

    private static UserData player(int level, long balance) {
        UserData user = new UserData();
        // privacyPolicyState 1 and lastGiftTime set to now keep the privacy question and the
        // hourly gift from showing over the scene.
        user.privacyPolicyState = 1;
        user.lastGiftTime = System.currentTimeMillis();
        user.level = level;
        user.balance = balance;
        return user;
    }

    private static PlayScene waitForPlay() throws Exception {
        // Polls up to 100 times at 100 ms, about 10 seconds, then lets the scene settle; the cast
        // fails if play never started.
        for (int i = 0; i < 100 && !(game.getScene() instanceof PlayScene); i++) Thread.sleep(100);
        DesktopGame.settle();
        return (PlayScene) game.getScene();
    }

    private static List<Integer> ads() {
        List<Integer> ads = new ArrayList<>();
        // Collects the probability of each ShowAdEvent in the order they were posted.
        for (Object e : events) if (e instanceof ShowAdEvent) ads.add(((ShowAdEvent) e).probability);
        return ads;
    }

    @Test
    public void aGameOfTwoRoundsIsPlayedToTheEndAndSaved() throws Exception {
        home(player(1, 5000));
        // Two rounds make the game end after round 2.
        run(() -> game.database.gameConfig.totalRounds = 2);
        tap("play");
        PlayScene play = waitForPlay();
        GameController controller = play.gameController;
        // Every seat, bots included, must be dealt at least 14 tiles.
        for (SeatData seat : controller.gameData.seats) assertTrue(seat.rack.tileCount() >= 14);
        tap("sort");

        // An eight-minute limit makes a game that never ends fail instead of hanging.
        long end = System.currentTimeMillis() + 8 * 60 * 1000;
        while (!controller.endGamePanel.isVisible()) {
            assertTrue("the game ends", System.currentTimeMillis() < end);
            Actor next = DesktopGame.field(controller.scorePanel, "continueButton");
            // After Continue the table still slides away while the next round has begun, and a
            // tap while it slides in starts the next round but leaves it open.
            if (DesktopGame.onRender(() -> controller.scorePanel.isVisible() && next.isVisible()
                    && controller.gameData.round == 1
                    && !(boolean) DesktopGame.field(controller.scorePanel.floatingPanel, "isAnimating"))) {
                tap(next);
            } else if (controller.gameData.nextPlayer == 0 && DesktopGame.find("draw") != null) {
                tap("draw");
            } else {
                // Otherwise the bots are playing, so the loop waits.
                Thread.sleep(300);
            }
        }
        assertEquals(2, controller.gameData.round);
        Thread.sleep(1000);
        // One ad with probability 50 after round 1 and one with 100 after the game end.
        assertEquals("an ad after the round, a surer one after the game", List.of(50, 100), ads());

        // Loading a new GameDatabase on the render thread reads what the finished game saved.
        GameDatabase saved = DesktopGame.onRender(() -> {
            GameDatabase database = new GameDatabase();
            database.loadUser();
            return database;
        });
        assertEquals(1, saved.user.gamePlayed);
        assertEquals(game.database.user.balance, saved.user.balance);
        // The game must have given experience or raised the level.
        assertTrue(saved.user.experience > 0 || saved.user.level > 1);
    }

    @Test
    public void watchTimeIsOfferedOnTheFirstTurnAndStopsTheTimer() throws Exception {
        UserData user = player(5, 100000);
        user.isAboutPause = true;
        HomeScene home = home(user);
        // Subscribed to the bus, it answers every CHECK with an available result, as a platform
        // with a video ready would.
        Object platform = new Object() {
            @Subscribe
            public void on(RewardedAvailableEvent e) {
                if (e.checkStatus == RewardedAvailableEvent.CheckStatus.CHECK) {
                    EventBus.postToGdx(new RewardedAvailableEvent(RewardedAvailableEvent.CheckStatus.RESULT, true));
                }
            }
        };
        EventBus.register(platform);
        try {
            // Opens the bet panel with the second table for level 5.
            run(() -> home.betSetPanel.openWithTableData(GameDynamics.getTables(5).get(1)));
            DesktopGame.settle();
            tap("start");
            PlayScene play = waitForPlay();
            GameController controller = play.gameController;
            // The watch time button is offered on the first turn.
            assertTrue(controller.seatController.watchTimeButton.isVisible());

            tap(controller.seatController.watchTimeButton);
            boolean asked = false;
            for (Object e : events) {
                // Any ShowVideoEvent with purpose STOP_TIME among all events counts as the video
                // being asked for.
                asked |= e instanceof ShowVideoEvent && ((ShowVideoEvent) e).purpose == RewardVideoEvent.RewardVideoPurpose.STOP_TIME;
            }
            assertTrue(asked);
            run(() -> EventBus.post(new RewardVideoEvent(RewardVideoEvent.RewardVideoStatus.COMPLETED,
                    RewardVideoEvent.RewardVideoPurpose.STOP_TIME)));
            // After the video completes, the turn timer is stopped.
            assertTrue(controller.seatController.watchTimeButton.isStopped);

            // The score table opened from the menu stays open when the round ends.
            run(controller.scorePanel::openForInfo);
            DesktopGame.settle();
            // Opening for finish while already open for info must leave the panel open with
            // Continue visible.
            run(controller.scorePanel::openForFinish);
            DesktopGame.settle();
            assertTrue(controller.scorePanel.floatingPanel.isOpened());
            assertTrue(DesktopGame.onRender(((Actor) DesktopGame.field(controller.scorePanel, "continueButton"))::isVisible));
            tap((Actor) DesktopGame.field(controller.scorePanel, "continueButton"));

            // Escape opens the menu: sound, help, score table and quit to home.
            run(() -> play.getStage().keyDown(Input.Keys.ESCAPE));
            DesktopGame.settle();
            assertTrue(play.menuPanel.isOpened());
            tap("sound");
            assertFalse(game.database.user.sounds);
            tap("help");
            assertTrue(play.helpPanel.isVisible());
            tap((Actor) DesktopGame.field(play.helpPanel, "closeBtn"));
            tap("score");
            assertTrue(controller.scorePanel.floatingPanel.isOpened());
            // Hidden at once, as when the game ends, the table opens again on the next tap.
            run(controller.scorePanel::hide);
            tap("score");
            assertTrue(DesktopGame.onRender(controller.scorePanel::isVisible));
            tap((Actor) DesktopGame.field(controller.scorePanel, "closeButton"));
            // Clearing events makes ads below count only the ad posted on quitting, one with
            // probability 100.
            events.clear();
            tap("quit");
            Thread.sleep(1500);
            assertTrue(game.getScene() instanceof HomeScene);
            assertEquals(List.of(100), ads());
        } finally {
            // Unregistering in finally stops the subscriber from answering in later tests even
            // when an assertion fails.
            EventBus.unregister(platform);
        }
    }
}
