/*
 * Keeps an 8-row by 23-column grid of tile actors in step with a BoardData model, placing each
 * actor on a precomputed cell rectangle and animating its move there. Tiles dropped during a turn
 * go through handleTileDrop, which places or moves them and records newly placed ones on an undo
 * stack mirrored in BoardData. At the end of a turn, tryReady either keeps the board and
 * reorganizes its sets, or takes back every stacked tile and restores the snapshot last taken by
 * backup. The grid, the stack and the shared static sizes are the state every method works on.
 */
package com.zalsabex.rummy.scene.play.controller;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.logic.BoardLogic;
import com.zalsabex.rummy.model.BoardData;
import com.zalsabex.rummy.model.TileData;
import com.zalsabex.rummy.scene.play.actor.TileActor;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.util.Dimension;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class BoardController implements TileController {

    public static final String TAG = "BoardController";
    /**
     * Cell size shared by every BoardController and read by BotController; init shrinks it to
     * 16x21 on screens wider than 16:9.
     */
    public static Dimension TILE_DIMENS = new Dimension(17, 23);
    /**
     * Board area in world units; 23 columns of width 17 give the width 391, and 8 rows of height
     * 23 give the height 184, so the cells fill it exactly.
     */
    public static Rectangle BOARD_BOUNDS = new Rectangle(3, -1, 391, 184);

    /**
     * Seconds used for moveTo animations when actors are reseated or dropped onto a cell.
     */
    public final float moveAnimTime = 0.2f;
    public BaseScene scene;
    public Group tileGroup;
    public BoardControllerListener boardControllerListener;
    public BoardData boardData;
    /**
     * Snapshot filled by backup and restored by removeStackAndLoadBackup.
     */
    public BoardData boardBackup;
    /**
     * Each cell holds the actor occupying it or null; indices match TileData.boardIndexRow and
     * boardIndexCol.
     */
    public TileActor[][] tileActors;
    public Rectangle[][] tileBounds;
    /**
     * Undo stack of tiles placed this turn, one list per placement; pushTile and popTile keep it
     * in step with the matching stack in BoardData.
     */
    public Stack<List<TileActor>> stack;

    public interface BoardControllerListener {
        void onBoardDropTileToRack();
    }

    public BoardController(BaseScene scene, BoardData boardData) {
        this.scene = scene;
        this.boardData = boardData;

        // Puts the board's top edge 3 units below the world's top, which leaves room for the
        // 3-unit frame drawn in setBoardImage.
        BOARD_BOUNDS.setY(scene.worldHeight - BOARD_BOUNDS.height - 3);

        init();

        clearTiles(true);
    }

    private void init() {
        // Wider screens use the smaller 16x21 cell: 23*16 = 368 and 8*21 = 168, again matching the
        // bounds exactly; y is recomputed because the height changed.
        if (scene.aspectRatio > 16f / 9f) {
            TILE_DIMENS.setSize(16, 21);
            BOARD_BOUNDS.set(3, -1, 368, 168);
            BOARD_BOUNDS.setY(scene.worldHeight - BOARD_BOUNDS.height - 3);
        }

        boardBackup = new BoardData();

        tileActors = new TileActor[8][23];

        tileBounds = new Rectangle[8][23];
        stack = new Stack<>();

        // Row 0 sits at the board's bottom edge and each row adds one tile height upward, since
        // scene2d's y axis points up; columns advance left to right.
        float tx = BOARD_BOUNDS.x, ty = BOARD_BOUNDS.y;
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 23; col++) {
                tileBounds[row][col] = new Rectangle(tx, ty, TILE_DIMENS.width, TILE_DIMENS.height);
                tx += TILE_DIMENS.width;
            }
            tx = BOARD_BOUNDS.x;
            ty += TILE_DIMENS.height;
        }
    }

    public void setBoardControllerListener(BoardControllerListener boardControllerListener) {
        this.boardControllerListener = boardControllerListener;
    }

    public void setTileGroup(Group tileGroup) {
        this.tileGroup = tileGroup;
    }

    /**
     * The frame is added after the background and reaches 3 units beyond it on every side, so its
     * top edge lands exactly at worldHeight.
     */
    public void setBoardImage() {
        new ImageBuilder()
                .into(scene)
                .bounds(BOARD_BOUNDS.x, BOARD_BOUNDS.y, BOARD_BOUNDS.width, BOARD_BOUNDS.height)
                .image(scene.asset.getTexture("board_bg.png"));
        new ImageBuilder()
                .into(scene)
                .bounds(BOARD_BOUNDS.x - 3, BOARD_BOUNDS.y - 3, BOARD_BOUNDS.width + 6, BOARD_BOUNDS.height + 6)
                .image(scene.asset.getTexture("board_frame.png"));
    }

    private void showDebugDraws() {
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 23; col++) {
                Rectangle rt = tileBounds[row][col];
                Actor a = new Actor();
                a.setBounds(rt.x, rt.y, rt.width, rt.height);
                tileGroup.addActor(a);
            }
        }
    }

    /**
     * Empties the grid and returns the actors it held without removing them from the stage; with
     * false the model keeps its tiles, which updateTileActors relies on to reseat the same actors.
     */
    public List<TileActor> clearTiles(boolean clearTileData) {
        if (clearTileData) boardData.clearTiles(true);
        List<TileActor> boardActors = new ArrayList<>();
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 23; col++) {
                if (tileActors[row][col] != null) boardActors.add(tileActors[row][col]);
                tileActors[row][col] = null;
            }
        }
        return boardActors;
    }

    /**
     * Unlike clearTiles, this disposes each actor and also empties the undo stack.
     */
    public void disposeTileActors() {
        boardData.clearTiles(true);
        if (!stack.isEmpty()) stack.clear();
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 23; col++) {
                if (tileActors[row][col] != null) tileActors[row][col].dispose();
                tileActors[row][col] = null;
            }
        }
    }

    /**
     * Attaching a controller also turns each tile's listener on, and removeControllerFromTiles
     * turns it off, regardless of other controllers the tile still has.
     */
    public void addControllerToTiles(TileController controller) {
        for (TileActor[] t : tileActors) {
            for (TileActor tc : t) {
                if (tc != null) {
                    tc.addController(controller);
                    tc.enableTileListener(true);
                }
            }
        }
    }

    public void removeControllerFromTiles(TileController controller) {
        for (TileActor[] t : tileActors) {
            for (TileActor tc : t) {
                if (tc != null) {
                    tc.removeController(controller);
                    tc.enableTileListener(false);
                }
            }
        }
    }

    /**
     * Re-reads each actor's row and column from its TileData, so after the model is rearranged
     * (reorganizeTiles, a backup restore) the actors slide to their new cells over moveAnimTime;
     * actors with null tileData drop out of the grid.
     */
    public void updateTileActors() {
        List<TileActor> boardActors = clearTiles(false);
        for (TileActor a : boardActors) {
            if (a != null && a.tileData != null) {
                int row = a.tileData.boardIndexRow;
                int col = a.tileData.boardIndexCol;
                Rectangle tt = tileBounds[row][col];
                tileActors[row][col] = a;
                // Dropping pending actions keeps an earlier move from finishing after this one and
                // leaving the actor off its cell.
                a.clearActions();
                a.setSize(tt.width, tt.height);
                a.addAction(Actions.moveTo(tt.x, tt.y, moveAnimTime));
                a.setBaseBounds(tt);
            }
        }
    }

    /**
     * Places the actor instantly; a null tile or out-of-range index is ignored, which replaceTile
     * relies on when the target cell was empty.
     */
    public void addTile(TileActor tile, int row, int col) {
        if (tile == null || !indexesInBounds(row, col)) return;
        boardData.addTile(tile.tileData, row, col);
        tileActors[row][col] = tile;
        Rectangle tt = tileBounds[row][col];
        tile.setSize(tt.width, tt.height);
        tile.setBounds(tt.x, tt.y, tt.width, tt.height);
        tile.setBaseBounds(tt);
    }

    /**
     * Same as the instant version, but the actor slides to the cell over duration seconds while
     * its size changes at once.
     */
    public void addTile(TileActor tile, int row, int col, float duration) {
        if (tile == null || !indexesInBounds(row, col)) return;
        boardData.addTile(tile.tileData, row, col);
        tileActors[row][col] = tile;
        Rectangle tt = tileBounds[row][col];
        tile.setSize(tt.width, tt.height);
        tile.addAction(Actions.moveTo(tt.x, tt.y, duration));
        tile.setBaseBounds(tt);
    }

    public void addTile(TileActor tile, int row, int col, float duration, float delay) {
        if (tile == null || !indexesInBounds(row, col)) return;
        boardData.addTile(tile.tileData, row, col);
        tileActors[row][col] = tile;
        Rectangle tt = tileBounds[row][col];
        tile.setSize(tt.width, tt.height);
        tile.addAction(Actions.delay(delay, Actions.moveTo(tt.x, tt.y, duration)));
        tile.setBaseBounds(tt);
    }

    /**
     * Only the last tile waits for delay; the others start moving right away. The list must hold
     * at least one tile, because the last element is read unconditionally.
     */
    public void addTiles(List<TileActor> tiles, float duration, float delay) {
        for (int i = 0; i < tiles.size()-1; i++) {
            TileActor t = tiles.get(i);
            addTile(t, t.tileData.boardIndexRow, t.tileData.boardIndexCol, duration);
        }
        TileActor t = tiles.get(tiles.size()-1);
        addTile(t, t.tileData.boardIndexRow, t.tileData.boardIndexCol, duration, delay);
    }

    /**
     * Returns the actor that was in the cell, or null when the cell was empty or the indices lie
     * outside the grid, e.g. row -1 for a tile not on the board.
     */
    public TileActor removeTile(int row, int col) {
        if (!indexesInBounds(row, col)) return null;
        boardData.removeTile(row, col);
        TileActor t = tileActors[row][col];
        tileActors[row][col] = null;
        return t;
    }

    public TileActor removeTile(TileActor tile) {
        return removeTile(tile.tileData.boardIndexRow, tile.tileData.boardIndexCol);
    }

    public void removeTiles(List<TileActor> tiles) {
        for (TileActor t : tiles) {
            removeTile(t);
        }
    }

    /**
     * Removes the tile from the first stacked placement that holds it and drops that placement
     * once it is empty, so popTile never returns it as an empty list.
     */
    public void removeTileFromStack(TileActor tile) {
        boardData.removeTileFromStack(tile.tileData);
        Iterator<List<TileActor>> iterator = stack.iterator();
        while (iterator.hasNext()) {
            List<TileActor> list = iterator.next();
            if (list.contains(tile)) {
                list.remove(tile);
                if (list.isEmpty()) iterator.remove();
                break;
            }
        }
    }

    /**
     * Swaps the tile with whatever occupies the target; the source indices are read before
     * removeTile runs. When the target is empty, t2 is null and the second addTile does nothing,
     * so the call becomes a plain move.
     */
    public void replaceTile(TileActor tile, int toRow, int toCol) {
        if (tile == null || !indexesInBounds(toRow, toCol)) return;
        int fromRow = tile.tileData.boardIndexRow;
        int fromCol = tile.tileData.boardIndexCol;
        TileActor t1 = removeTile(fromRow, fromCol);
        TileActor t2 = removeTile(toRow, toCol);
        addTile(t1, toRow, toCol);
        addTile(t2, fromRow, fromCol);
    }

    public void replaceTile(TileActor tile, int toRow, int toCol, float duration) {
        if (tile == null || !indexesInBounds(toRow, toCol)) return;
        int fromRow = tile.tileData.boardIndexRow;
        int fromCol = tile.tileData.boardIndexCol;
        TileActor t1 = removeTile(fromRow, fromCol);
        TileActor t2 = removeTile(toRow, toCol);
        addTile(t1, toRow, toCol, duration);
        addTile(t2, fromRow, fromCol, duration);
    }

    /**
     * Records a single-tile placement so it can be undone as one step.
     */
    public void pushTile(TileActor tile) {
        boardData.pushTile(tile.tileData);
        List<TileActor> list = new ArrayList<>();
        list.add(tile);
        stack.push(list);
    }

    public void pushTile(List<TileActor> tiles) {
        List<TileData> tileData = new ArrayList<>();
        for (TileActor t : tiles) {
            tileData.add(t.tileData);
        }
        boardData.pushTile(tileData);
        stack.push(tiles);
    }

    /**
     * boardData.popTile runs even when the actor stack is empty, and in that case null is
     * returned.
     */
    public List<TileActor> popTile() {
        boardData.popTile();
        if (stack.isEmpty()) return null;
        return stack.pop();
    }

    public List<TileActor> removeStackAndLoadBackup() {
        List<TileActor> allTiles = new ArrayList<>();
        // Tiles are collected before the stack is cleared, because clearing empties these same
        // lists.
        for (List<TileActor> list : stack) {
            allTiles.addAll(list);
        }
        for (TileActor t : allTiles) {
            removeTile(t);
        }
        boardData.removeStack();
        for (List<TileActor> list : stack) {
            list.clear();
        }
        stack.clear();
        // After the stacked tiles leave the grid, the model is restored from boardBackup and
        // updateTileActors moves the remaining actors to their restored indices; the removed
        // actors go back to the caller.
        boardData.backupFrom(boardBackup);
        updateTileActors();
        return allTiles;
    }

    public boolean isStackEmpty() {
        return stack.empty();
    }

    public void backup() {
        boardData.backupTo(boardBackup);
    }

    public void reorganizeTiles() {
        BoardLogic.reorganizeSets(boardData);
        updateTileActors();
    }

    /**
     * Accepts the board only if every tile lies in a serial set. With 12 tiles on the board and
     * sets covering 9, the counts differ, so all tiles placed this turn are rolled back and
     * returned; otherwise the sets are reorganized and an empty list comes back. Either way the
     * stack ends empty.
     */
    public List<TileActor> tryReady() {
        List<TileActor> returnList = new ArrayList<>();
        int tilesWithinSets = 0;
        List<List<TileData>> sets = BoardLogic.getSerialSets(boardData);
        for (List<TileData> set : sets) {
            tilesWithinSets += set.size();
        }
        if (boardData.getTileCount() != tilesWithinSets) {
            returnList = removeStackAndLoadBackup();
        } else {
            reorganizeTiles();
        }
        boardData.ready();
        for (List<TileActor> l : stack) {
            l.clear();
        }
        stack.clear();
        return returnList;
    }


    /*
    ============================
    Tile Listeners
    ============================
     */

    private boolean handleTileDrop(TileActor tile) {
        // drop tiles onto the board
        if (tile.overlapsCenter(BOARD_BOUNDS)) {
            for (int row = 0; row < 8; row++) {
                for (int col = 0; col < 23; col++) {
                    // Occupied cells are skipped, so the tile lands in the first empty cell,
                    // scanning row by row, for which overlapsCenter holds; if there is none, the
                    // drop fails.
                    if (tileActors[row][col] != null) continue;
                    if (tile.overlapsCenter(tileBounds[row][col])) {
                        // A boardIndexRow of -1 marks a tile not yet on the board: it is placed
                        // and pushed onto the undo stack, while a tile already on the board is
                        // moved without a new stack entry.
                        if (tile.tileData.boardIndexRow == -1) {
                            addTile(tile, row, col, moveAnimTime);
                            pushTile(tile);
                        } else {
                            replaceTile(tile, row, col, moveAnimTime);
                        }
                        return true;
                    }
                }
            }
        }

        // drop board tiles onto the rack
        else if (tile.overlapsCenter(RackController.RACK_BOUNDS) &&
                tile.tileData.place == TileData.TilePlace.BOARD) {
            // A board tile dropped over the rack only notifies the listener; the method still
            // returns false and leaves the move to the listener.
            if (boardControllerListener != null) {
                boardControllerListener.onBoardDropTileToRack();
            }
        }

        return false;
    }

    @Override
    public boolean onTileDrops(TileActor tile) {
        // True only when the tile was placed on the board.
        if (handleTileDrop(tile)) return true;
        return false;
    }

    @Override
    public boolean onTileDrags(TileActor tile) {
        // Switches the dragged tile to board cell size while its center is over the board.
        if (tile.overlapsCenter(BOARD_BOUNDS)) {
            tile.setSize(TILE_DIMENS.width, TILE_DIMENS.height);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTileRemoves(TileActor tile) {
        // The tile leaves its undo-stack group before the grid, so a later rollback does not
        // handle it; the result is true only if an actor was in its cell.
        removeTileFromStack(tile);
        return removeTile(tile) != null;
    }

    private boolean indexesInBounds(int row, int col) {
        return (row >= 0 && row < 8) && (col >= 0 && col < 23);
    }
}
