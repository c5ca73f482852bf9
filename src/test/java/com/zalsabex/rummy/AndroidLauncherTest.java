/*
 * Runs AndroidLauncher under Robolectric and drives it only by posting bus events, checking what
 * comes back to the game: ad consent and chance, rewarded video answers, sign-in and sign-out,
 * saving and restoring a game across sign-ins, links, and the quit and rate dialogs. The render
 * thread never runs here, so renderFrame plays one frame of it after idling the main looper.
 * gameSide records in received the events the launcher sends back to the game, and setUp registers
 * the game itself as RummyGame.create would.
 */
package com.zalsabex.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import admost.sdk.base.AdMost;
import admost.sdk.listener.AdMostAdListener;

import com.badlogic.gdx.utils.Array;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.tasks.Task;
import com.squareup.otto.Subscribe;
import com.zalsabex.rummy.event.AppRateEvent;
import com.zalsabex.rummy.event.CheckSnapshotEvent;
import com.zalsabex.rummy.event.InitAdmostEvent;
import com.zalsabex.rummy.event.LoadSnapshotEvent;
import com.zalsabex.rummy.event.QuitAppEvent;
import com.zalsabex.rummy.event.RedirectEvent;
import com.zalsabex.rummy.event.RewardVideoEvent;
import com.zalsabex.rummy.event.RewardedAvailableEvent;
import com.zalsabex.rummy.event.SaveSnapshotEvent;
import com.zalsabex.rummy.event.ShowAdEvent;
import com.zalsabex.rummy.event.ShowVideoEvent;
import com.zalsabex.rummy.event.SignInOutEvent;
import com.zalsabex.rummy.game.GameDatabase;
import com.zalsabex.rummy.module.GoogleServiceHelper;
import com.zalsabex.support.common.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

    private AndroidLauncher launcher;
    /** What the game receives on its render thread. */
    private final List<Object> received = new ArrayList<>();
    /**
     * Subscribes only to the three event types the launcher sends back to the game.
     */
    private final Object gameSide = new Object() {
        @Subscribe public void on(RewardedAvailableEvent e) { received.add(e); }
        @Subscribe public void on(RewardVideoEvent e) { received.add(e); }
        @Subscribe public void on(LoadSnapshotEvent e) { received.add(e); }
    };

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so onCreate's silent
        // sign-in has already been tried.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        // What RummyGame.create does on a device's render thread, which never runs here.
        launcher.game.database = new GameDatabase();
        EventBus.register(launcher.game);
        EventBus.register(gameSide);
        // One frame plus clearing drops whatever startup posted, so every test starts with an
        // empty received.
        renderFrame();
        received.clear();
    }

    @After
    public void tearDown() {
        EventBus.unregister(gameSide);
        // Pausing waits for a render thread that never runs here, so the launcher only leaves the
        // bus, as onDestroy does.
        if (launcher != null) {
            EventBus.unregister(launcher.game);
            EventBus.unregister(launcher);
        }
    }

    /** Runs what was posted for the render thread, as one frame of it would. */
    private void renderFrame() {
        // Idling first lets runOnUiThread work post its render runnables before they are taken.
        shadowOf(Looper.getMainLooper()).idle();
        Array<Runnable> runnables = launcher.getRunnables();
        List<Runnable> frame = new ArrayList<>();
        // The queue is copied and emptied under its lock and run outside it, so a runnable that
        // posts more leaves that work for the next frame instead of changing the array being
        // walked.
        synchronized (runnables) {
            for (Runnable r : runnables) frame.add(r);
            runnables.clear();
        }
        for (Runnable r : frame) r.run();
    }

    /**
     * One post and one frame are enough for the handlers that hop UI thread then render thread,
     * since renderFrame idles the looper first.
     */
    private void post(Object event) {
        EventBus.post(event);
        renderFrame();
    }

    private int shows(String tag) {
        int count = 0;
        // Counts the log entries under the tag whose message starts with SHOW, one for each ad
        // shown.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.startsWith("SHOW")) count++;
        return count;
    }

    @Test
    public void adsStartWithTheUsersConsentAndShowByProbability() {
        post(new InitAdmostEvent(false));
        assertFalse(AdMost.getInstance().getConfiguration().userConsent);
        post(new InitAdmostEvent(true));
        assertTrue(AdMost.getInstance().getConfiguration().userConsent);

        // Ten tries at chance 0 show nothing; a single try at 100 then shows one.
        for (int i = 0; i < 10; i++) post(new ShowAdEvent(0));
        assertEquals(0, shows("Interstitial"));
        post(new ShowAdEvent(100));
        assertEquals(1, shows("Interstitial"));
        post(new ShowAdEvent(100));
        assertEquals("the next ad loads after the last one closed", 2, shows("Interstitial"));
    }

    @Test
    public void rewardedVideoAnswersAndResultsReachTheRenderThread() throws Exception {
        post(new InitAdmostEvent(true));
        post(new RewardedAvailableEvent(RewardedAvailableEvent.CheckStatus.CHECK));
        // The last event received is the launcher's answer, which must be a RESULT.
        RewardedAvailableEvent answer = (RewardedAvailableEvent) received.get(received.size() - 1);
        assertEquals(RewardedAvailableEvent.CheckStatus.RESULT, answer.checkStatus);
        assertTrue(answer.isAvailable);

        EventBus.post(new ShowVideoEvent(RewardVideoEvent.RewardVideoPurpose.WATCH_AND_EARN));
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs only the UI thread; the video's outcome is still queued for the render
        // thread, so the game has not seen it yet.
        assertFalse("nothing reaches the game off its render thread", received.get(received.size() - 1) instanceof RewardVideoEvent);
        renderFrame();
        RewardVideoEvent done = (RewardVideoEvent) received.get(received.size() - 1);
        assertEquals(RewardVideoEvent.RewardVideoStatus.COMPLETED, done.status);
        assertEquals(RewardVideoEvent.RewardVideoPurpose.WATCH_AND_EARN, done.purpose);

        // The ad network reports a video that could not be had.
        post(new ShowVideoEvent(RewardVideoEvent.RewardVideoPurpose.STOP_TIME));
        // Makes the rewarded video's listener report a failure, which must reach the game as FAIL
        // for the STOP_TIME purpose.
        adListener("AD_VIDEO").onFail(0);
        renderFrame();
        RewardVideoEvent failed = (RewardVideoEvent) received.get(received.size() - 1);
        assertEquals(RewardVideoEvent.RewardVideoStatus.FAIL, failed.status);
        assertEquals(RewardVideoEvent.RewardVideoPurpose.STOP_TIME, failed.purpose);
    }

    private AdMostAdListener adListener(String ad) throws Exception {
        // Two reflective reads: the module's field named ad, then that object's listener field.
        Field field = launcher.adMost.getClass().getDeclaredField(ad);
        field.setAccessible(true);
        Object interstitial = field.get(launcher.adMost);
        Field listener = interstitial.getClass().getDeclaredField("listener");
        listener.setAccessible(true);
        return (AdMostAdListener) listener.get(interstitial);
    }

    private void signIn() {
        post(new SignInOutEvent(SignInOutEvent.SignAction.IN));
        // The sign-in intent the launcher started is taken from the shadow and answered with
        // RESULT_OK, which drives onActivityResult as a device would.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(GoogleServiceHelper.RC_SIGN_IN, request.requestCode);
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, request.intent);
        renderFrame();
    }

    @Test
    public void signInThroughTheIntentAndSignOut() {
        assertFalse(launcher.game.database.isUserSignedIn);
        signIn();
        assertTrue(launcher.game.database.isUserSignedIn);
        post(new SignInOutEvent(SignInOutEvent.SignAction.OUT));
        // Sign-out goes from UI thread to render thread within the one post.
        assertFalse(launcher.game.database.isUserSignedIn);
    }

    @Test
    public void aSavedGameComesBackAfterTheNextSignIn() {
        post(new CheckSnapshotEvent());
        // Signed out, the check fails once and the user keeps the 950 a new database starts with.
        assertEquals("signed out: opening fails once and nothing loads", 1, received.size());
        assertEquals(LoadSnapshotEvent.SnapshotResult.FAIL, ((LoadSnapshotEvent) received.get(0)).result);
        assertEquals(950, launcher.game.database.user.balance);
        List<Task<SnapshotMetadata>> saves = new ArrayList<>();
        // A direct save with a listener records its task, which fails since no one is signed in.
        launcher.google.saveSnapshot(launcher, new byte[]{1}, saves::add);
        assertFalse("a save that can't open reports its failure", saves.get(0).isSuccessful());

        signIn();
        GameDatabase played = new GameDatabase();
        played.user.balance = 7777;
        played.user.level = 4;
        // Signed in, this save goes through, carrying another database's user at 7777 and level 4.
        post(new SaveSnapshotEvent(played.userEncryptedData()));
        post(new SignInOutEvent(SignInOutEvent.SignAction.OUT));
        // Signing out leaves the phone's user unchanged.
        assertEquals(950, launcher.game.database.user.balance);

        signIn();
        // The next sign-in reads the saved game back and RummyGame takes its balance, level and
        // id.
        assertEquals(7777, launcher.game.database.user.balance);
        assertEquals(4, launcher.game.database.user.level);
        assertNotNull(launcher.game.database.user.userId);
        GameDatabase reloaded = new GameDatabase();
        // A fresh database loads what onLoadSnapshotEvent saved on the phone.
        reloaded.loadUser();
        assertEquals("the loaded game is saved on the phone", 7777, reloaded.user.balance);
    }

    @Test
    public void eachLinkOpensItsAddress() {
        // Paired by index with RedirectTo.values(), so these fragments follow the enum's order.
        String[] expected = {"facebook.com", "studio.example", "store/apps/dev?id=", "studio.example/privacy"};
        RedirectEvent.RedirectTo[] links = RedirectEvent.RedirectTo.values();
        for (int i = 0; i < links.length; i++) {
            post(new RedirectEvent(links[i]));
            Intent opened = shadowOf(launcher).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertTrue(opened.getDataString(), opened.getDataString().contains(expected[i]));
        }
    }

    @Test
    public void quitDialogEndsTheAppAndRateDialogOpensTheStorePage() {
        post(new AppRateEvent());
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click's listener start the store activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertTrue(store.getDataString().endsWith("details?id=com.zalsabex.okey"));

        post(new QuitAppEvent());
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        // No has a null listener, so the activity keeps running.
        quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(launcher.isFinishing());
        post(new QuitAppEvent());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
        // Quitting starts no activity.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
