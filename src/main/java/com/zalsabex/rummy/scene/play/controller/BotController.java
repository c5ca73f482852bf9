/*
 * Runs a computer player's turn on two libGDX timers: after a short random pause it decides and
 * queues its moves, and after the time those animations need it sets joker values and passes the
 * turn on through GameController. A turn opens sets from the rack, adds single tiles to the board,
 * or draws from the pool when it plays nothing. Rack and board changes go to the shared GameData
 * first. New TileActors are then built at the seat's position and slid into board cells by
 * BoardController.
 */
package com.zalsabex.rummy.scene.play.controller;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.logic.BoardLogic;
import com.zalsabex.rummy.logic.RackLogic;
import com.zalsabex.rummy.logic.TileResult;
import com.zalsabex.rummy.model.GameData;
import com.zalsabex.rummy.model.SeatData;
import com.zalsabex.rummy.model.TileData;
import com.zalsabex.rummy.scene.play.actor.SeatActor;
import com.zalsabex.rummy.scene.play.actor.TileActor;

import java.util.ArrayList;
import java.util.List;

public class BotController implements Disposable {

    public static final String TAG = "BotController";

    public BaseScene scene;
    private GameController gameController;
    private GameData gameData;
    /**
     * botThinkTimer holds the pause before the turn, and botMoveTimer holds the wait for its
     * animations; dispose clears both.
     */
    private Timer botThinkTimer, botMoveTimer;

    public BotController(BaseScene scene, GameController gameController) {
        this.scene = scene;
        this.gameController = gameController;
        this.gameData = gameController.gameData;
        init();
    }

    private void init() {
        botThinkTimer = new Timer();
        botMoveTimer = new Timer();
    }

    /**
     * Returns null when sorting the rack by serial yields no sets, or when the hand is still
     * closed and valueOfSetsWithCertainJokers is below HAND_OPEN_BASE_VALUE.
     */
    private List<List<TileData>> getSetsToOpen(int seatIndex) {
        SeatData seat = gameController.gameData.getSeat(seatIndex);
        TileResult tileResult = RackLogic.sortRackBySerial(seat.rack);
        if (tileResult.sets.isEmpty()) return null;
        if (!seat.isHandOpened && tileResult.valueOfSetsWithCertainJokers() < GameController.HAND_OPEN_BASE_VALUE) return null;
        return tileResult.sets;
    }

    /**
     * Takes the chosen tiles off the rack before they reach the board; botOpensTile later places
     * each one at its boardIndexRow and boardIndexCol.
     */
    private List<TileData> getTilesToOpen(int seatIndex) {
        SeatData seat = gameData.getSeat(seatIndex);
        List<TileData> tilesToOpen = BoardLogic.getOpenableTilesMix(gameData.board, seat.rack.getTilesAsList());
        if (!tilesToOpen.isEmpty()) {
            for (TileData d : tilesToOpen) {
                seat.rack.removeTile(d);
            }
            gameController.boardController.updateTileActors();
        }
        return tilesToOpen;
    }

    /**
     * Works like getTilesToOpen but uses getOpenableTiles and does not refresh the board actors.
     */
    private List<TileData> getTilesToExtendSets(int seatIndex) {
        SeatData seat = gameData.getSeat(seatIndex);
        List<TileData> tilesToOpen = BoardLogic.getOpenableTiles(gameData.board, seat.rack.getTilesAsList());
        if (!tilesToOpen.isEmpty()) {
            for (TileData d : tilesToOpen) {
                seat.rack.removeTile(d);
            }
        }
        return tilesToOpen;
    }

    /**
     * Only when the board returns ADDED are the set's tiles taken off the rack and given actors;
     * otherwise the rack is untouched and botPlays adds no time for the set.
     */
    private boolean botOpensSet(int seatIndex, List<TileData> set, float delay) {
        SeatData seat = gameData.getSeat(seatIndex);
        SeatActor seatActor = gameController.seatController.seatActors[seatIndex];
        if (BoardLogic.addSerialSet(gameData.board, set) == BoardLogic.AddSetResult.ADDED) {
            RackLogic.removeSet(seat.rack, set);
            List<TileActor> setActors = new ArrayList<>();
            for (TileData d : set) {
                // Each actor starts at the seat actor's position with board cell size, so it
                // appears to fly from that player's seat.
                TileActor t = new TileActor.Builder()
                        .with(scene).into(gameController.tileGroup)
                        .bounds(seatActor.getX(), seatActor.getY(), BoardController.TILE_DIMENS.width, BoardController.TILE_DIMENS.height)
                        .data(d).build();
                setActors.add(t);
                GameController.addTileActorToGlobal(t);
            }
            // Tiles slide over 0.3 seconds; inside addTiles only the set's last tile waits for
            // delay.
            gameController.boardController.addTiles(setActors, 0.3f, delay);
            return true;
        }
        return false;
    }

    private void botOpensTile(int seatIndex, TileData tile, float delay) {
        SeatData seatData = gameData.getSeat(seatIndex);
        SeatActor seatActor = gameController.seatController.seatActors[seatIndex];
        // The model receives the tile at its own board indices before BoardController.addTile,
        // which also passes it to its own BoardData.
        gameData.board.addTile(tile, tile.boardIndexRow, tile.boardIndexCol);
        seatData.rack.removeTile(tile);
        TileActor a = new TileActor.Builder()
                .with(scene).into(gameController.tileGroup)
                .bounds(seatActor.getX(), seatActor.getY(), BoardController.TILE_DIMENS.width, BoardController.TILE_DIMENS.height)
                .data(tile).build();
        gameController.boardController.addTile(a, tile.boardIndexRow, tile.boardIndexCol, 0.3f, delay);
        GameController.addTileActorToGlobal(a);
    }

    /**
     * Draws from the pool into the seat's rack, then plays the seat's draw animation and updates
     * the pool count on the draw button.
     */
    private void botDrawsTile(int seatIndex) {
        gameData.getSeat(seatIndex).getRack().addTile(gameData.pool.drawTile());

        gameController.seatController.drawTileAnimation(seatIndex);
        gameController.scene.buttonController.drawTileButton.setTileCount(gameData.pool.size());
        scene.sound.playTileDrawBot();
    }

    /**
     * Returns how many seconds the queued animations need. Opening three sets on the first hand
     * gives delays 0.5, 1.0 and 1.5 and animationTime = 3*0.5 + 2 = 3.5.
     */
    private float botPlays(int seatIndex) {
        SeatData seatData = gameData.getSeat(seatIndex);
        List<List<TileData>> setsToOpen = getSetsToOpen(seatIndex);
        List<TileData> tilesToOpen, tilesToExtendSets;
        float animationTime = 0;
        float moveDelay = 0.5f;
        // A closed hand opens only with enough set value, otherwise the bot draws; isHandOpened is
        // set before the sets are placed, even if the board rejects some of them.
        if (!seatData.isHandOpened) {
            if (setsToOpen == null) { // no sets available / not enough points to open
                botDrawsTile(seatIndex);
                animationTime += 0.3f;
            } else {
                seatData.isHandOpened = true;
                for (int i = 0; i < setsToOpen.size(); i++) {
                    List<TileData> set = setsToOpen.get(i);
                    float delay = moveDelay * (i+1);
                    if (botOpensSet(seatIndex, set, delay))
                        animationTime += moveDelay;
                }
                animationTime += 2f;
            }
        } else { // hand was already opened
            if (setsToOpen != null) { // open normally
                // Delays restart at 0.5 for each group of moves, so sets, openings and extensions
                // can animate at the same time, while animationTime still adds 0.5 per move.
                for (int i = 0; i < setsToOpen.size(); i++) {
                    List<TileData> set = setsToOpen.get(i);
                    float delay = moveDelay * (i+1);
                    if (botOpensSet(seatIndex, set, delay))
                        animationTime += moveDelay;
                }
            }
            if (!(tilesToOpen = getTilesToOpen(seatIndex)).isEmpty()) {
                for (int i = 0; i < tilesToOpen.size(); i++) {
                    TileData tile = tilesToOpen.get(i);
                    float delay = moveDelay * (i + 1);
                    botOpensTile(seatIndex, tile, delay);
                    animationTime += moveDelay;
                }
            }
            if (!(tilesToExtendSets = getTilesToExtendSets(seatIndex)).isEmpty()) {
                for (int i = 0; i < tilesToExtendSets.size(); i++) {
                    TileData tile = tilesToExtendSets.get(i);
                    float delay = moveDelay * (i + 1);
                    botOpensTile(seatIndex, tile, delay);
                    animationTime += moveDelay;
                }
            }
            // Drawing happens only when no set, single tile or extension was played this turn.
            if (setsToOpen == null && tilesToOpen.isEmpty() && tilesToExtendSets.isEmpty()) { // draw tile if nothing to open
                botDrawsTile(seatIndex);
                animationTime += 0.3f;
            }
        }

        return animationTime;
    }

    public void playOnTimer(final int player) {
        // MathUtils.random(2, 4) returns an int from 2 to 4, giving a think pause of 1.0, 1.5 or
        // 2.0 seconds.
        float delay = MathUtils.random(2, 4) * 0.5f;
        botThinkTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                float animationTime = botPlays(player);
                // Scheduled from inside the think task so animationTime counts from after the
                // moves were queued.
                botMoveTimer.scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        // Joker values are set once the turn's move animations have had their
                        // time, just before the next player starts.
                        BoardLogic.setJokerValues(gameData.board);
                        if (gameController != null) gameController.nextPlayer();
                    }
                }, animationTime);
            }
        }, delay);
    }


    @Override
    public void dispose() {
        // Clearing drops pending tasks, so a queued botPlays or nextPlayer does not run after
        // dispose.
        if (botMoveTimer != null) {
            botMoveTimer.clear();
            botMoveTimer.stop();
        }
        if (botThinkTimer != null) {
            botThinkTimer.clear();
            botThinkTimer.stop();
        }
    }
}
