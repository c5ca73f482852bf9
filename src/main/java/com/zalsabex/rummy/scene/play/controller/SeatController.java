/*
 * Builds four seat actors down the right edge of the scene, with seat 0 the user's and seats 1 to
 * 3 bots. It then fills them from SeatData lists and shows short random chat lines for the bot
 * seats. The constructor must set USER_TIMER_DURATION from the table level before init, because
 * init passes that value to seat 0's timer. initMessages must also run before any bot dialog is
 * shown. As the seats' animator callback, it asks GameController to draw a tile when seat 0's draw
 * animation ends, and it builds the pulsing watch-time button over the user's seat.
 */
package com.zalsabex.rummy.scene.play.controller;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.helper.AssetHelper;
import com.zalsabex.rummy.model.PlayerData;
import com.zalsabex.rummy.model.SeatData;
import com.zalsabex.rummy.scene.play.actor.SeatActor;
import com.zalsabex.rummy.scene.play.actor.WatchTimeButton;
import com.zalsabex.support.common.StringUtil;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.widget.Animator;

import java.util.ArrayList;
import java.util.List;

public class SeatController implements Animator.AnimatorCallback {
    public static final String TAG = "SeatController";
    public static final int SEAT_SIZE = 4;
    /**
     * This value is static, so each new controller overwrites it for every reader.
     */
    public static float USER_TIMER_DURATION = 30.0f;
    public SeatActor[] seatActors;

    public BaseScene scene;
    public GameController gameController;
    public WatchTimeButton watchTimeButton;
    public SeatController(BaseScene scene, GameController gameController) {
        this.scene = scene;
        this.gameController = gameController;
        setUserTimerDuration();
        init();
        initMessages();
    }

    /**
     * Level 4 gives (21 - 4) * 5 = 85 s and level 10 gives 55 s. Any level above 10 gives 30 s.
     */
    private void setUserTimerDuration() {
        int level = gameController.tableData.level;
        if (level > 10) {
            USER_TIMER_DURATION = 30.0f;
        } else {
            USER_TIMER_DURATION = (21 - level) * 5.0f;
        }
    }

    /**
     * Level 1 gives 32 s and level 10 gives 23 s; any level above 10 gives 20 s.
     */
    public float getExtraUserTimerDuration() {
        int level = gameController.tableData.level;
        if (level > 10) {
            return 20.0f;
        } else {
            return 33 - level;
        }
    }

    /**
     * Extra time is applied only to seat 0, the user's seat.
     */
    public void addExtraUserTimerDuration(float seconds) {
        seatActors[0].addExtraTime(seconds);
    }

    public void clearExtraUserTimerDuration() {
        seatActors[0].clearExtraTime();
    }

    private void init() {
        float x = scene.worldWidth;
        float y = scene.worldHeight;
        float seatW = SeatActor.SEAT_DIMENS.width;
        float seatH = SeatActor.SEAT_DIMENS.height;

        seatActors = new SeatActor[SEAT_SIZE];
        // Seats are stacked downward from the top, the user's seat lowest
        for (int i = 0, mul = 3; i < SEAT_SIZE; i++, mul--) {
            // Seat 0 has mul 3, giving ty = y - 22 - 4 * (seatH + 8), while seat 3 has mul 0 and
            // sits one step below the top. On wider screens each step gains 4 px, shrinking the
            // spacing from seatH + 8 to seatH + 4.
            float ty = y - 22 - ((mul + 1) * (seatH + 8));
            if (scene.aspectRatio > 16f / 9f)
                ty += ((mul + 1) * 4);
            SeatActor seat = new SeatActor.Builder()
                    .with(scene)
                    .into(scene)
                    .bounds(x - 78, ty + 2, seatW, seatH)
                    .seatId(i)
                    .duration((i == 0) ? USER_TIMER_DURATION : 10.0f)
                    .callback(this)
                    .build();
            seatActors[i] = seat;
        }
    }

    /**
     * Ignores any list that does not hold exactly four entries. Entry i fills seat i, and every
     * call builds a new watch-time button.
     */
    public void initSeats(List<SeatData> sdl) {
        if (sdl.size() != SEAT_SIZE) {
            return;
        }
        for (int i = 0; i < SEAT_SIZE; i++) {
            SeatData sd = sdl.get(i);
            SeatActor seat = seatActors[i];
            seat.stopTimer();
            seat.hideDialog();
            // Bots show their avatars only while the user's setting allows it.
            seat.setAvatar(sd.player.playerType == PlayerData.PlayerType.USER || scene.database.user.botAvatarsEnabled
                    ? AssetHelper.getAvatarDrawable(scene.asset, sd.player) : null);
            seat.setName(sd.player.name);
            seat.setBalance(
                    StringUtil.reducedDecimal(sd.player.balance));
        }

        initWatchTimeButton();
    }

    /**
     * The button covers seat 0, inset 24 px on the left and 2 px on the right and 1 px top and
     * bottom. It starts hidden and pulses between 105% and 98% scale every 0.6 s.
     */
    private void initWatchTimeButton() {
        float y = scene.worldHeight;
        boolean wide16x9 = scene.aspectRatio > 16f / 9f || (scene.aspectRatio == 16f / 9f);

        SeatActor us = seatActors[0];

        watchTimeButton = new WatchTimeButton.Builder()
                .with(scene)
                .into(scene)
                .buttonId("watch_time")
                .bounds(us.getX() + 24, us.getY() + 1, us.getWidth() - 26, us.getHeight() - 2)
                .imageEnabled(scene.asset.getTexture("watch_time_btn.png"))
                .totalUsage(3)
                .click(new ClickCallback() {
                    @Override
                    public void onButtonClick(String buttonId) {
                        gameController.clickWatchTimeButton();
                    }
                });
        // Centring the origin makes the pulse scale around the button's middle, not its corner.
        watchTimeButton.setOrigin(Align.center);
        watchTimeButton.addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.scaleTo(1.05f, 1.05f, 0.6f),
                                Actions.scaleTo(0.98f, 0.98f, 0.6f)
                        )
                )
        );
        watchTimeButton.setVisible(false);
    }

    /**
     * The button jumps 160 px to the right, then bounces back to its resting x over 0.8 s.
     */
    public void showWatchTime() {
        float x = watchTimeButton.getX();
        watchTimeButton.setX(x + 160);
        watchTimeButton.addAction(
                Actions.moveTo(x, watchTimeButton.getY(), 0.8f, Interpolation.bounce)
        );
        watchTimeButton.setVisible(true);
    }

    public void hideWatchTime() {
        watchTimeButton.setVisible(false);
    }

    /**
     * Refreshes only balances, and also stops timers and hides dialogs; names and avatars stay as
     * initSeats left them.
     */
    public void updateSeats(List<SeatData> sdl) {
        if (sdl.size() != SEAT_SIZE) {
            return;
        }
        for (int i = 0; i < SEAT_SIZE; i++) {
            SeatData sd = sdl.get(i);
            SeatActor seat = seatActors[i];
            seat.stopTimer();
            seat.hideDialog();
            seat.setBalance(
                    StringUtil.reducedDecimal(sd.player.balance));
        }
    }

    public void stopSeatTimers() {
        for (SeatActor sa : seatActors) {
            if (sa != null) {
                sa.stopTimer();
            }
        }
    }

    /**
     * seatId must be 0 to 3.
     */
    public void drawTileAnimation(int seatId) {
        seatActors[seatId].drawTile();
    }

    @Override
    public void onAnimationFinish(int seatId) {
        // Only the user's seat triggers a real draw; bot draw animations end without calling
        // GameController.
        if (seatId == 0) {
            gameController.drawTile();
        }
    }

    public enum MessageType {
        ON_START,
        ON_CONTINUE,
        ON_WIN
    }

    /**
     * Repeated keys weight the random pick: for example "hi" fills 4 of the 8 start entries, so it
     * comes up half the time.
     */
    List<String> startMessages;
    List<String> continueMessages;
    List<String> winMessages;

    private void initMessages() {
        I18NBundle b = scene.asset.getBundle("strings");
        startMessages = new ArrayList<>();
        startMessages.add(b.get("hi"));
        startMessages.add(b.get("hello"));
        startMessages.add(b.get("hi"));
        startMessages.add(b.get("hey"));
        startMessages.add(b.get("hello"));
        startMessages.add(b.get("hi"));
        startMessages.add(b.get("hello"));
        startMessages.add(b.get("hi"));

        continueMessages = new ArrayList<>();
        continueMessages.add(b.get("goodLuck"));
        continueMessages.add(b.get("haveFun"));
        continueMessages.add(b.get("goodLuck"));
        continueMessages.add(b.get("haveFun"));
        continueMessages.add(b.get("hereYouGo"));
        continueMessages.add(b.get("bidaha"));
        continueMessages.add(b.get("goodLuck"));
        continueMessages.add(b.get("haveFun"));
        continueMessages.add(b.get("bidaha"));

        winMessages = new ArrayList<>();
        winMessages.add(b.get("congratulations"));
        winMessages.add(b.get("bravo"));
        winMessages.add(b.get("wellPlayed"));
        winMessages.add(b.get("veryGood"));
        winMessages.add(b.get("veryNice"));
        winMessages.add(b.get("excellent"));
    }

    private List<String> getMessagesByType(MessageType type) {
        switch (type) {
            case ON_START:
                return startMessages;
            case ON_CONTINUE:
                return continueMessages;
            case ON_WIN:
                return winMessages;
            default:
                return new ArrayList<>();
        }
    }

    /**
     * Each bot seat picks on its own. MathUtils.random(int, int) includes both ends, so 0 to size
     * - 1 covers the whole list.
     */
    private void showBotDialogs(MessageType type) {
        for (int i = 1; i < seatActors.length; i++) {
            SeatActor seat = seatActors[i];
            List<String> msgList = getMessagesByType(type);
            String msg = msgList.get(MathUtils.random(0, msgList.size() - 1));
            seat.showDialog(msg, true);
        }
    }

    public void showBotDialogOnStart() {
        showBotDialogs(MessageType.ON_START);
    }

    public void showBotDialogOnContinue() {
        showBotDialogs(MessageType.ON_CONTINUE);
    }

    public void showBotDialogOnWin() {
        showBotDialogs(MessageType.ON_WIN);
    }
}
