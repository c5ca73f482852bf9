/*
 * Starts one RummyGame per JVM in a desktop window on a daemon thread named gdx and gives tests
 * calls that block until the game has done what they ask. start points RestClient at a local
 * TimeServer, waits for the home scene and then records the platform events the game posts.
 * onRender runs work on the render thread and waits for its result; run, home, find, tap, shows
 * and all build on it, and settle waits a fixed time after each step.
 */
package com.zalsabex.rummy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zalsabex.rummy.desktop.DesktopLauncher;
import com.zalsabex.rummy.model.UserData;
import com.zalsabex.rummy.scene.home.HomeScene;
import com.zalsabex.stub.TimeServer;
import com.zalsabex.support.common.EventBus;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the real game as the desktop start joins it (an LWJGL3 window, under Xvfb), with the
 * stand-in time server, and drives it through its stage: taps go to Stage.touchDown/touchUp at
 * the actor's place on the screen, on the render thread.
 */
public final class DesktopGame {

    /**
     * Set once by start; every later start returns it.
     */
    public static RummyGame game;
    /** Every event the game posts to the platform side, in order. */
    public static final List<Object> events = new ArrayList<>();

    private DesktopGame() {
    }

    /**
     * Synchronized with the early return, so the window is opened only once even when several
     * callers start it.
     */
    public static synchronized RummyGame start() throws Exception {
        if (game != null) return game;
        // Port 0 lets TimeServer take a free port; the property must be set before RestClient's
        // first request.
        System.setProperty("rummy.server", "http://127.0.0.1:" + TimeServer.start(0).getAddress().getPort());
        Gdx.app = null;
        game = new RummyGame();
        // The Lwjgl3Application constructor runs the game loop and does not return while the
        // window is open, so it gets its own thread; daemon, so the JVM can still exit.
        Thread thread = new Thread(() -> new Lwjgl3Application(game, DesktopLauncher.configuration()), "gdx");
        thread.setDaemon(true);
        thread.start();
        long end = System.currentTimeMillis() + 60000;
        // Polls every 100 ms for up to 60 s until the splash has given way to the home scene.
        while (!(game.getScene() instanceof HomeScene)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no home scene");
            Thread.sleep(100);
        }
        // Registered only after the home scene shows, so events posted during the splash are not
        // in events.
        EventBus.register(new Object() {
            @Subscribe public void on(com.zalsabex.rummy.event.InitAdmostEvent e) { events.add(e); }
            @Subscribe public void on(com.zalsabex.rummy.event.RedirectEvent e) { events.add(e); }
            @Subscribe public void on(com.zalsabex.rummy.event.SignInOutEvent e) { events.add(e); }
            @Subscribe public void on(com.zalsabex.rummy.event.RewardedAvailableEvent e) { events.add(e); }
            @Subscribe public void on(com.zalsabex.rummy.event.ShowVideoEvent e) { events.add(e); }
            @Subscribe public void on(com.zalsabex.rummy.event.ShowAdEvent e) { events.add(e); }
            @Subscribe public void on(com.zalsabex.rummy.event.SaveSnapshotEvent e) { events.add(e); }
        });
        settle();
        return game;
    }

    /** A new home screen, as after the splash, for the given user. */
    public static HomeScene home(UserData user) throws Exception {
        // Clearing events, swapping the user and building the scene happen in one render runnable,
        // so the scene is built with the given user and no event slips in between.
        HomeScene home = onRender(() -> {
            events.clear();
            game.database.user = user;
            HomeScene scene = new HomeScene(game, "splash");
            game.goScene(scene);
            return scene;
        });
        settle();
        return home;
    }

    public static <T> T onRender(Callable<T> work) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable t) {
                // The work's exception comes back from get wrapped in an ExecutionException.
                result.completeExceptionally(t);
            }
        });
        // Waits up to 30 s; called from the render thread itself it always waits the full time,
        // since the runnable cannot run until the caller returns.
        return result.get(30, TimeUnit.SECONDS);
    }

    public static void run(Runnable work) throws Exception {
        onRender(() -> {
            work.run();
            return null;
        });
    }

    /** Lets animations and answers from the time server finish. */
    public static void settle() throws InterruptedException {
        // A fixed wait, not a check that work has finished.
        Thread.sleep(1500);
    }

    private static Stage stage() {
        return game.getScene().getStage();
    }

    public static void tap(Actor actor) throws Exception {
        run(() -> {
            // The actor's centre in stage coordinates, then in screen coordinates as touchDown
            // expects: a 100 by 40 actor gives local point (50, 20) before conversion.
            Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            stage().stageToScreenCoordinates(v);
            // Down and up at the same point with pointer 0 and button 0 make one click for the
            // actor's listeners.
            stage().touchDown((int) v.x, (int) v.y, 0, 0);
            stage().touchUp((int) v.x, (int) v.y, 0, 0);
        });
        settle();
    }

    /** Taps the button with this id (the buttonId the game gives it). */
    public static void tap(String buttonId) throws Exception {
        tap(find(buttonId));
    }

    public static Actor find(String buttonId) throws Exception {
        return onRender(() -> find(stage().getRoot(), buttonId));
    }

    public static void tapText(String text) throws Exception {
        tap(onRender(() -> shownLabel(stage().getRoot(), text)));
    }

    /** Whether a label with this text shows on the screen. */
    public static boolean shows(String text) throws Exception {
        return onRender(() -> shownLabel(stage().getRoot(), text)) != null;
    }

    /** A field the game keeps to itself, such as a selector's arrow image. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // Walks from the class up to Object; the first class declaring the name wins, so a
        // subclass field hides one of the same name higher up.
        for (Class<?> c = owner.getClass(); c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public static <T extends Actor> List<T> all(Class<T> type) throws Exception {
        return onRender(() -> {
            List<T> found = new ArrayList<>();
            collect(stage().getRoot(), type, found);
            return found;
        });
    }

    private static <T extends Actor> void collect(Group group, Class<T> type, List<T> found) {
        for (Actor child : group.getChildren()) {
            // Depth-first, a group before its children; hidden actors are included, unlike in find
            // and shownLabel.
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Group) collect((Group) child, type, found);
        }
    }

    private static Actor find(Group group, String buttonId) throws IllegalAccessException {
        for (Actor child : group.getChildren()) {
            // Skips a hidden actor together with all its children.
            if (!child.isVisible()) continue;
            for (Class<?> c = child.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals("buttonId")) {
                        f.setAccessible(true);
                        // Compared with equals, so an actor whose buttonId is null or not a
                        // matching string never matches.
                        if (buttonId.equals(f.get(child))) return child;
                    }
                }
            }
            // Searches depth-first, so the first match in child order wins.
            if (child instanceof Group) {
                Actor found = find((Group) child, buttonId);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Label shownLabel(Group group, String text) throws Exception {
        for (Actor child : group.getChildren()) {
            if (!child.isVisible()) continue;
            // Matches any label whose text contains the given text, and only while its centre lies
            // on the stage.
            if (child instanceof Label && ((Label) child).getText().toString().contains(text) && onScreenNow(child)) {
                return (Label) child;
            }
            if (child instanceof Group) {
                Label found = shownLabel((Group) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean onScreenNow(Actor actor) {
        Vector2 v = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // Strict bounds in stage coordinates: a centre exactly on an edge, or moved off by an
        // animation, does not count as shown.
        return v.x > 0 && v.y > 0 && v.x < stage().getWidth() && v.y < stage().getHeight();
    }
}
