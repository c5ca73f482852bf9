/*
 * Drives the real home scene through the DesktopGame helpers: home shows the scene for a given
 * user, tap and tapText press widgets, shows looks for visible text, run and onRender execute code
 * on the render thread, and events holds what was posted to the event bus. Each test opens the
 * home scene for a user and then checks the effect of taps on game.database, on posted events such
 * as redirects, sign in and ad start, or on the next scene. The game is started once per class, so
 * the same game object is shared by every test.
 */
package com.zalsabex.rummy.scene.home;

import static com.zalsabex.rummy.DesktopGame.events;
import static com.zalsabex.rummy.DesktopGame.field;
import static com.zalsabex.rummy.DesktopGame.home;
import static com.zalsabex.rummy.DesktopGame.run;
import static com.zalsabex.rummy.DesktopGame.shows;
import static com.zalsabex.rummy.DesktopGame.tap;
import static com.zalsabex.rummy.DesktopGame.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.zalsabex.rummy.DesktopGame;
import com.zalsabex.rummy.RummyGame;
import com.zalsabex.rummy.event.InitAdmostEvent;
import com.zalsabex.rummy.event.RedirectEvent;
import com.zalsabex.rummy.event.RewardVideoEvent;
import com.zalsabex.rummy.event.RewardedAvailableEvent;
import com.zalsabex.rummy.event.SignInOutEvent;
import com.zalsabex.rummy.game.GameDatabase;
import com.zalsabex.rummy.model.UserData;
import com.zalsabex.rummy.scene.home.actor.TablesItem;
import com.zalsabex.rummy.scene.play.PlayScene;
import com.zalsabex.rummy.scene.play.actor.SeatActor;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.gdx.util.Colors;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeSceneTest {

    /**
     * Started once in startGame and shared by every test in the class.
     */
    private static RummyGame game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = DesktopGame.start();
    }

    /** A user who has already answered the privacy question. */
    private static UserData decidedUser() {
        UserData user = new UserData();
        // 1 is the value Accept stores, so the privacy question is not asked; lastGiftTime set to
        // now keeps the hourly gift from being due.
        user.privacyPolicyState = 1;
        user.lastGiftTime = System.currentTimeMillis();
        return user;
    }

    private static Actor touchArea(Object button) throws Exception {
        // Buttons used here keep their touchable actor in the private field invisibleActor, so
        // tapping that actor presses the button.
        return field(button, "invisibleActor");
    }

    private static boolean posted(Object expected) {
        for (Object e : events) {
            // Compares by identity against either a redirect target or a sign action, so one
            // helper serves both enum types.
            if (e instanceof RedirectEvent && expected == ((RedirectEvent) e).redirectTo) return true;
            if (e instanceof SignInOutEvent && expected == ((SignInOutEvent) e).signAction) return true;
        }
        return false;
    }

    private static InitAdmostEvent adsStarted() {
        // Returns the first InitAdmostEvent in events, or null when ads were not started.
        for (Object e : events) if (e instanceof InitAdmostEvent) return (InitAdmostEvent) e;
        return null;
    }

    @Test
    public void privacyChoiceIsAskedOnceAndSurvivesARestart() throws Exception {
        // A new UserData has not answered, so the question shows; More info only redirects and
        // must not start ads before a choice.
        home(new UserData());
        assertTrue(shows("Privacy Policy"));
        tapText("More info");
        assertTrue(posted(RedirectEvent.RedirectTo.PRIVACY_POLICY));
        assertNull(adsStarted());
        tapText("Accept");
        assertTrue(adsStarted().isUserConsent);
        assertEquals(1, game.database.user.privacyPolicyState);

        // Pausing saves the user, and loading a new GameDatabase afterwards reads what was
        // written, as a restart would.
        run(() -> game.database.user.name = "Deniz");
        run(game::pause);
        GameDatabase restarted = DesktopGame.onRender(() -> {
            GameDatabase database = new GameDatabase();
            database.loadUser();
            return database;
        });
        assertEquals(1, restarted.user.privacyPolicyState);
        assertEquals("Deniz", restarted.user.name);

        // With the stored answer the question is skipped and ads start with consent at once.
        home(restarted.user);
        assertFalse(shows("Privacy Policy"));
        assertTrue(adsStarted().isUserConsent);

        home(new UserData());
        // Deny stores -1 and starts ads without consent.
        tapText("Deny");
        assertFalse(adsStarted().isUserConsent);
        assertEquals(-1, game.database.user.privacyPolicyState);
    }

    @Test
    public void topBarLinksSoundAndPagedHelp() throws Exception {
        home(decidedUser());
        // The facebook button redirects at once, while games first opens a dialog and only its
        // accept button posts the redirect.
        tap("facebook");
        assertTrue(posted(RedirectEvent.RedirectTo.FACEBOOK_PAGE));
        tap("games");
        assertTrue(shows("Try our other games"));
        tap("accept");
        assertTrue(posted(RedirectEvent.RedirectTo.SNG_GAMES));

        // Each tap flips the sound setting.
        tap("sound");
        assertFalse(game.database.user.sounds);
        tap("sound");
        assertTrue(game.database.user.sounds);

        // Help is paged: right moves to the next page and the previous page's text is no longer
        // shown.
        tap("help");
        assertTrue(shows("Make sets of one value"));
        tap("right");
        assertTrue(shows("Your first opening"));
        assertFalse(shows("Make sets of one value"));
    }

    @Test
    public void settingsChangeAvatarRoundsBotAvatarsAndSignIn() throws Exception {
        HomeScene home = home(decidedUser());
        tap("options");
        // The selector arrows are private fields, read by name through field.
        Image next = field(field(home.optionsPanel, "avatarSelector"), "nextImage");
        Image back = field(field(home.optionsPanel, "avatarSelector"), "backImage");
        tap(next);
        // From 2 after one next, one back gives 1, the first avatar, and the next back wraps to
        // 46, the last.
        assertEquals(2, game.database.user.avatarIndex);
        tap(back);
        tap(back);
        assertEquals("back from the first avatar wraps to the last", 46, game.database.user.avatarIndex);

        // One press of the rounds arrow sets totalRounds to 3.
        tap((Image) field(field(home.optionsPanel, "roundsSelector"), "nextImage"));
        assertEquals(3, game.database.gameConfig.totalRounds);
        // Tapping the enabled image of the showAvatars toggle turns bot avatars off.
        tap((Image) field(DesktopGame.find("showAvatars"), "enabled"));
        assertFalse(game.database.user.botAvatarsEnabled);
        TextField name = field(home.optionsPanel, "nameTextField");
        // The caret is drawn 1 wide though the textfield_cursor region is 2 pixels wide, so its
        // width does not come from the region size.
        assertEquals("a thin caret", 1f, name.getStyle().cursor.getMinWidth(), 0f);
        assertEquals(2, game.asset.getAtlas("atlas/widgets.atlas").findRegion("textfield_cursor").getRegionWidth());

        // Sign in only posts the event; the test sets isUserSignedIn itself, then closes and
        // reopens options before tapping signOut.
        tap("signIn");
        assertTrue(posted(SignInOutEvent.SignAction.IN));
        run(() -> game.database.isUserSignedIn = true);
        tap((Actor) field(home.optionsPanel, "closeBtn"));
        tap("options");
        tap("signOut");
        assertTrue(posted(SignInOutEvent.SignAction.OUT));
        // The flag is reset so later tests start signed out.
        run(() -> game.database.isUserSignedIn = false);
    }

    @Test
    public void skinColoursComeBackAfterALostContext() throws Exception {
        home(decidedUser());
        String[] names = {"slider_gray_4", "slider_blue_4", "transparent_light", "white", "clear"};
        Color[] colours = {Color.GRAY, Color.BLUE, Colors.COLOR_TRANSPARENT_LIGHT, Color.WHITE, Color.CLEAR};
        // invalidateAllTextures reloads every managed texture, as after a lost GL context; each
        // skin texture must be managed and its source pixmap must still hold the expected colour.
        DesktopGame.run(() -> Texture.invalidateAllTextures(Gdx.app));
        for (int i = 0; i < names.length; i++) {
            Texture texture = game.asset.skin.get(names[i], Texture.class);
            assertTrue(names[i], texture.getTextureData().isManaged());
            // consumePixmap hands back the pixmap the texture data reloads from, and its first
            // pixel is compared as RGBA8888.
            Pixmap reloadedFrom = ((PixmapTextureData) texture.getTextureData()).consumePixmap();
            assertEquals(names[i], Color.rgba8888(colours[i]), reloadedFrom.getPixel(0, 0));
        }
    }

    @Test
    public void profilePanelAndStoreFromTheGoldButton() throws Exception {
        HomeScene home = home(decidedUser());
        // The profile button opens the profile panel, and the gold button opens a store that only
        // says Coming soon.
        tap(touchArea(home.profileButton));
        assertTrue(home.profilePanel.isOpened());
        assertTrue(shows("Games played"));
        tap(touchArea(home.goldButton));
        assertTrue(shows("Coming soon"));
    }

    @Test
    public void hourlyGiftWaitsForTheServersHourAndPaysOnce() throws Exception {
        UserData waiting = decidedUser();
        // A gift taken 15 minutes ago is not due, so tapping shows a countdown; only its start,
        // 0:4, is matched, so the exact seconds left don't matter.
        waiting.lastGiftTime = System.currentTimeMillis() - 15 * 60 * 1000;
        HomeScene home = home(waiting);
        assertFalse(game.database.user.hasGift);
        tap(touchArea(home.giftButton));
        assertTrue(shows("Next gift in 0:4"));

        UserData due = decidedUser();
        // Two hours back the gift is due as soon as home opens, with a sender already chosen.
        due.lastGiftTime = System.currentTimeMillis() - 2 * 60 * 60 * 1000;
        home = home(due);
        assertTrue(game.database.user.hasGift);
        assertNotNull(game.database.user.giftSender);
        long before = game.database.user.balance;
        tap(touchArea(home.giftButton));
        long paid = game.database.user.balance - before;
        // The first tap pays at least 150 and clears hasGift; the second must add nothing, so the
        // total gain stays the same.
        assertTrue(paid >= 150);
        assertFalse(game.database.user.hasGift);
        tap(touchArea(home.giftButton));
        assertEquals(paid, game.database.user.balance - before);
    }

    private static long promisedReward() throws Exception {
        // Scans every Label for text like (N gold) and returns N from the first match that is also
        // on screen; it fails when none is shown.
        Pattern p = Pattern.compile("\\((\\d+) gold\\)");
        for (com.badlogic.gdx.scenes.scene2d.ui.Label l : DesktopGame.all(com.badlogic.gdx.scenes.scene2d.ui.Label.class)) {
            Matcher m = p.matcher(l.getText());
            if (m.find() && shows(m.group())) return Long.parseLong(m.group(1));
        }
        throw new AssertionError("no reward shown");
    }

    @Test
    public void watchAndEarnPaysWhatThePopupShowsEveryTime() throws Exception {
        HomeScene home = home(decidedUser());
        for (int i = 0; i < 2; i++) {
            tap("watch");
            // Watch first posts a check for a rewarded video; the test answers with an available
            // result as the platform would, and the popup then shows the reward.
            assertTrue(events.get(events.size() - 1) instanceof RewardedAvailableEvent);
            run(() -> EventBus.post(new RewardedAvailableEvent(RewardedAvailableEvent.CheckStatus.RESULT, true)));
            long shown = promisedReward();
            long before = game.database.user.balance;
            run(() -> EventBus.post(new RewardVideoEvent(RewardVideoEvent.RewardVideoStatus.COMPLETED,
                    RewardVideoEvent.RewardVideoPurpose.WATCH_AND_EARN)));
            // Completing the video must add exactly the amount shown; the loop runs twice to prove
            // it pays each time, tapping the popup's centerGroup before the next pass.
            assertEquals(shown, game.database.user.balance - before);
            tap((Actor) field(home.bonusPopup, "centerGroup"));
        }
        // A failed video brings up the no-video message once settle has let the scene update.
        run(() -> EventBus.post(new RewardVideoEvent(RewardVideoEvent.RewardVideoStatus.FAIL,
                RewardVideoEvent.RewardVideoPurpose.WATCH_AND_EARN)));
        DesktopGame.settle();
        assertTrue(shows("No video is ready"));
    }

    @Test
    public void lockedTablesStayShutAndStartPlaysAtTheChosenTable() throws Exception {
        UserData user = decidedUser();
        // With bot avatars off, seat 1's avatar image gets no drawable.
        user.botAvatarsEnabled = false;
        HomeScene home = home(user);
        tap("table");
        List<TablesItem> items = DesktopGame.all(TablesItem.class);
        TablesItem locked = null, open = null;
        for (TablesItem item : items) {
            TablesItem t = item;
            boolean unlocked = ((com.zalsabex.rummy.model.TableData) field(t, "tableData")).unlocked;
            if (unlocked && open == null) open = t;
            // The locked table used is the first one whose stage x is under 400, computed on the
            // render thread.
            if (!unlocked && locked == null && DesktopGame.onRender(() -> t.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(1, 1)).x < 400)) locked = t;
        }
        tap(locked);
        // Tapping a locked table must not open the bet panel with START.
        assertFalse(home.betSetPanel.isVisible() && shows("START"));
        tap(open);
        assertTrue(shows("START"));
        tap("start");
        // The wait gives the switch to the play scene time to finish.
        Thread.sleep(2500);
        assertTrue(game.getScene() instanceof PlayScene);

        PlayScene play = (PlayScene) game.getScene();
        SeatActor[] seats = play.gameController.seatController.seatActors;
        // Seat 0 is the user and has an avatar, while seat 1 is a bot and has none.
        assertNotNull(((Image) field(seats[0], "avatarImage")).getDrawable());
        assertNull("bot avatars are off", ((Image) field(seats[1], "avatarImage")).getDrawable());

        home(decidedUser());
        // Play from home also starts a game.
        tap("play");
        Thread.sleep(2500);
        assertTrue(game.getScene() instanceof PlayScene);
    }

    @Test
    public void creditsOpenFromTheTitle() throws Exception {
        home(decidedUser());
        // Tapping the title opens the credits, and the sng link there redirects.
        tap("title");
        assertTrue(shows("Design and code"));
        tap("sng");
        assertTrue(posted(RedirectEvent.RedirectTo.SNG_PAGE));
    }
}
