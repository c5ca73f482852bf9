/*
 * Keeps the on-screen rack of tile actors in step with a RackData model. The rack has two rows of
 * slots: the first half of the slot indexes is the upper row and the second half is the lower row.
 * The tileActors array and rackData are updated together on every add and remove. handleTileDrop
 * decides where a released tile goes: it first tries to shift neighbouring tiles to the right or
 * left, and only then falls back to an empty slot. TILE_DIMENS and RACK_BOUNDS are static and are
 * resized by init on screens wider than 16:9. setTileGroup must be called before initTileActors,
 * because new actors are added to tileGroup.
 */
package com.zalsabex.rummy.scene.play.controller;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zalsabex.rummy.base.BaseScene;
import com.zalsabex.rummy.logic.RackLogic;
import com.zalsabex.rummy.model.RackData;
import com.zalsabex.rummy.model.TileData;
import com.zalsabex.rummy.scene.play.actor.RackIndicator;
import com.zalsabex.rummy.scene.play.actor.TileActor;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.util.Dimension;

import java.util.ArrayList;
import java.util.List;

public class RackController implements TileController {
    public static final String TAG = "RackController";
    /**
     * These static values are mutable and shared by every instance. Once init shrinks them on a
     * wide screen, the smaller sizes stay for all later readers, including the drop and drag
     * checks.
     */
    public static Dimension TILE_DIMENS = new Dimension(22, 30);
    public static Rectangle RACK_BOUNDS = new Rectangle(42, 2, 396, 64);
    private final float moveAnimTime = 0.2f;
    private final float shiftAnimTime = 0.2f;

    public BaseScene scene;
    /**
     * Holds one rectangle per rack index. Indexes below TILE_COUNT / 2 lie in the upper row and
     * the rest in the lower row, with columns running left to right in each row.
     */
    private Rectangle[] tileBounds;

    public RackData rackData;

    /**
     * Runs parallel to rackData's slots and is indexed by rack index; a null entry marks an empty
     * slot.
     */
    public TileActor[] tileActors;
    public Group tileGroup;

    public RackIndicator rackIndicator;

    public RackController(BaseScene scene, RackData rackData) {
        this.scene = scene;
        this.rackData = rackData;
        // init reads scene.aspectRatio, so scene must not be null.
        init();
    }

    public RackController(BaseScene scene) {
        this(scene, null);
    }

    private void init() {
        float y;
        // A ratio such as 2.0 is wider than 16:9 (about 1.78). It shrinks tiles from 22x30 to
        // 18x25 and the rack height from 64 to 56.
        if (scene.aspectRatio > 16f / 9f) {
            TILE_DIMENS.setSize(18, 25);
            RACK_BOUNDS.set(42, 2, 396, 56);
        }

        tileActors = new TileActor[RackData.TILE_COUNT];

        tileBounds = new Rectangle[RackData.TILE_COUNT];
        float x = RACK_BOUNDS.x;
        // The upper row sits one tile height plus 2 px above the rack's bottom edge: 2 + 30 + 2 =
        // 34 normally, or 2 + 25 + 2 = 29 on wide screens.
        y = RACK_BOUNDS.y + TILE_DIMENS.height + 2;
        // Slot i starts at RACK_BOUNDS.x + i * width; with 22 px tiles, slot 3 starts at 42 + 66 =
        // 108.
        for (int i = 0; i < RackData.TILE_COUNT / 2; i++) {
            tileBounds[i] = new Rectangle(x, y,
                    TILE_DIMENS.width, TILE_DIMENS.height);
            x += TILE_DIMENS.width;
        }

        x = RACK_BOUNDS.x;
        y = RACK_BOUNDS.y;
        // Lower-row slots restart at the rack's left edge, so slot mid + k lies directly below
        // upper slot k.
        for (int i = RackData.TILE_COUNT / 2; i < RackData.TILE_COUNT; i++) {
            tileBounds[i] = new Rectangle(x, y,
                    TILE_DIMENS.width, TILE_DIMENS.height);
            x += TILE_DIMENS.width;
        }
    }

    public void setTileGroup(Group tileGroup) {
        this.tileGroup = tileGroup;
    }

    public void setRackImage() {
        // The rack image is 56 px tall on wider-than-16:9 screens and 67 px otherwise, spanning
        // the full world width.
        float height = scene.aspectRatio > 16f / 9f ? 56 : 67;
        new ImageBuilder()
                .into(scene)
                .bounds(0, 0, scene.worldWidth, height)
                .image(scene.asset.getTexture("rack.png"));
    }

    public void setRackIndicator() {
        // Places a 5 px strip at y 54 or 65, matching the two rack image heights.
        float y = scene.aspectRatio > 16f / 9f ? 54 : 65;
        rackIndicator = new RackIndicator.Builder()
                .with(scene)
                .into(scene)
                .bounds(0, y, scene.worldWidth, 5)
                .build();
    }

    private boolean indexInBounds(int index) {
        return (index >= 0 && index < RackData.TILE_COUNT);
    }

    /**
     * Adds one bare actor per slot rectangle to tileGroup so the slot layout can be inspected;
     * tileGroup must already be set.
     */
    private void showDebugDraws() {
        for (Rectangle tb : tileBounds) {
            Actor tile = new Actor();
            tile.setBounds(tb.x, tb.y, tb.width, tb.height);
            tileGroup.addActor(tile);
        }
    }

    /**
     * Disposes every actor and empties every slot, but leaves rackData untouched.
     */
    private void disposeTiles() {
        for (int i = 0; i < RackData.TILE_COUNT; i++) {
            TileActor tile = tileActors[i];
            if (tile != null) {
                tile.dispose();
            }
            tileActors[i] = null;
        }
    }

    /**
     * Empties the array without disposing anything and returns the actors in slot order, so
     * updateTileActors can put them back at new indexes.
     */
    private List<TileActor> clearTiles() {
        List<TileActor> tiles = new ArrayList<>();
        for (int i = 0; i < RackData.TILE_COUNT; i++) {
            TileActor tile = tileActors[i];
            if (tile != null) {
                tiles.add(tile);
            }
            tileActors[i] = null;
        }
        return tiles;
    }

    /**
     * Builds an actor for each non-null tile in rackData at that slot's bounds. rackData and
     * tileGroup must both be set first.
     */
    public void initTileActors() {
        disposeTiles();
        for (int i = 0; i < RackData.TILE_COUNT; i++) {
            TileData td = rackData.getTileAt(i);
            if (td != null) {
                Rectangle bounds = tileBounds[i];
                TileActor tile = new TileActor.Builder()
                        .with(scene)
                        .into(tileGroup)
                        .data(td)
                        .bounds(bounds.x, bounds.y, bounds.width, bounds.height)
                        .build();
                tileActors[i] = tile;
                GameController.addTileActorToGlobal(tile);
            }
        }
    }

    public void initTileActors(RackData rackData) {
        this.rackData = rackData;
        disposeTiles();
        initTileActors();
    }

    public void addControllerToTiles(TileController controller) {
        for (TileActor tile : tileActors) {
            if (tile != null) {
                tile.addController(controller);
            }
        }
    }

    public void removeControllerFromTiles(TileController controller) {
        for (TileActor tile : tileActors) {
            if (tile != null) {
                tile.removeController(controller);
            }
        }
    }

    /**
     * Use this after the model has been reordered. Each actor's tileData.rackIndex is read as its
     * new slot, and the actor is snapped there without animation.
     */
    public void updateTileActors() {
        List<TileActor> clearedTiles = clearTiles();
        for (TileActor tile : clearedTiles) {
            if (tile != null && tile.tileData != null) {
                int idx = tile.tileData.rackIndex;
                Rectangle bounds = tileBounds[idx];
                // Stops any moveTo still running, so an older animation cannot carry the tile away
                // from its new slot.
                tile.clearActions();
                tile.setBaseBounds(bounds.x, bounds.y, bounds.width, bounds.height);
                tile.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
                tileActors[idx] = tile;
            }
        }
    }

    /**
     * Works in the opposite direction to updateTileActors: the model is rebuilt from whatever
     * actors currently occupy the array.
     */
    public void updateRackData() {
        rackData.clearTiles();
        for (int i = 0; i < RackData.TILE_COUNT; i++) {
            TileActor tile = tileActors[i];
            if (tile != null) {
                rackData.addTile(tile.tileData, i);
            }
        }
    }

    public boolean containsTile(int tileId) {
        for (TileActor tile : tileActors) {
            if (tile != null && tile.tileData.tileId == tileId) {
                return true;
            }
        }
        return false;
    }

    public boolean containsTile(TileData tileData) {
        return containsTile(tileData.tileId);
    }

    /**
     * Returns the lowest empty slot. When every slot is filled it returns TILE_COUNT - 1.
     */
    public int firstEmptyRackIndex() {
        for (int i = 0; i < RackData.TILE_COUNT; i++) {
            TileActor tile = tileActors[i];
            if (tile == null) {
                return i;
            }
        }
        return RackData.TILE_COUNT - 1;
    }

    /**
     * Scans from the highest index down. When every slot is filled it returns TILE_COUNT - 1.
     */
    public int lastEmptyRackIndex() {
        for (int i = RackData.TILE_COUNT - 1; i >= 0; i--) {
            TileActor tile = tileActors[i];
            if (tile == null) {
                return i;
            }
        }
        return RackData.TILE_COUNT - 1;
    }

    // Searches the right half of the upper row first, then falls back to the whole rack.
    public int lastEmptyRackIndex2() {
        // If TILE_COUNT were 24, mid would be 12 and idx 6, so slots 11 down to 6 are checked
        // before the whole rack.
        int mid = RackData.TILE_COUNT / 2;
        int idx = mid / 2;
        for (int i = mid - 1; i >= idx; i--) {
            TileActor tile = tileActors[i];
            if (tile == null) {
                return i;
            }
        }
        return lastEmptyRackIndex();
    }

    // Compares column positions, treating the upper and lower rows as aligned.
    public boolean isTileOnTheLeft(TileActor src, TileActor dest) {
        // Returns false when src or its data is null; dest and its tileData must not be null.
        boolean ret = false;
        int mid = RackData.TILE_COUNT / 2;
        if (src != null && src.tileData != null) {
            int inlt = src.tileData.rackIndex;
            int indt = dest.tileData.rackIndex;
            // When src is in the upper row and dest in the lower row, dest's column is its index
            // minus mid. With mid 12, src 3 and dest 17 compare 3 < 5, giving true.
            if (inlt < mid && indt >= mid) {
                if (inlt < indt - mid) {
                    ret = true;
                }
            } else if (inlt >= mid && indt < mid) {
                if (inlt - mid < indt) {
                    ret = true;
                }
            } else {
                if (inlt < indt) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Writes both the model and the array, then snaps the actor into place. Whatever occupied that
     * array slot is overwritten, not returned.
     */
    public void addTile(TileActor tile, int index) {
        if (tile == null || !indexInBounds(index)) {
            return;
        }

        rackData.addTile(tile.tileData, index);
        tileActors[index] = tile;
        Rectangle bounds = tileBounds[index];
        tile.setSize(bounds.width, bounds.height);
        tile.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        // Records the slot as the tile's home bounds.
        tile.setBaseBounds(bounds);
    }

    /**
     * Same as the snapping overload, except the size is set at once and the position animates over
     * duration. The home bounds are set to the target immediately.
     */
    public void addTile(TileActor tile, int index, float duration) {
        if (tile == null || !indexInBounds(index)) {
            return;
        }

        rackData.addTile(tile.tileData, index);
        tileActors[index] = tile;
        Rectangle bounds = tileBounds[index];
        tile.setSize(bounds.width, bounds.height);
        tile.addAction(
                Actions.moveTo(bounds.x, bounds.y, duration));
        tile.setBaseBounds(bounds);
    }

    /**
     * The instant overload fills the last empty slot, while the timed overload fills the first
     * empty slot.
     */
    public void addTile(TileActor tile) {
        addTile(tile, lastEmptyRackIndex());
    }

    public void addTile(TileActor tile, float duration) {
        addTile(tile, firstEmptyRackIndex(), duration);
    }

    /**
     * Prefers the right half of the upper row; see lastEmptyRackIndex2.
     */
    public void addTileToLast(TileActor tile, float duration) {
        addTile(tile, lastEmptyRackIndex2(), duration);
    }

    /**
     * Each tile goes to the lowest empty slot at that moment, so the tiles fill slots in list
     * order.
     */
    public void addTiles(List<TileActor> tiles) {
        if (tiles.isEmpty()) {
            return;
        }
        for (TileActor tile : tiles) {
            addTile(tile, moveAnimTime);
        }
    }

    /**
     * Clears both the model slot and the array slot. Returns the actor, or null when the slot was
     * empty or out of range. The actor is neither disposed nor detached.
     */
    public TileActor removeTile(int index) {
        if (!indexInBounds(index)) {
            return null;
        }
        rackData.removeTile(index);
        TileActor tile = tileActors[index];
        tileActors[index] = null;
        return tile;
    }

    public TileActor removeTile(TileActor tile) {
        return removeTile(tile.tileData.rackIndex);
    }

    /**
     * The result follows the input order and holds null for any rack index that was empty.
     */
    public List<TileActor> removeTiles(List<TileData> tileDatas) {
        List<TileActor> tiles = new ArrayList<>();
        for (TileData td : tileDatas) {
            tiles.add(removeTile(td.rackIndex));
        }
        return tiles;
    }

    /**
     * Swaps the tile's current slot with index. Both slots are emptied before either add, so
     * neither actor overwrites the other in the array. If index was empty, gridTile is null and
     * the second add is ignored, which turns the swap into a move.
     */
    public void replaceTile(TileActor tile, int index) {
        if (tile == null || !indexInBounds(index)) {
            return;
        }

        int tileIndex = tile.tileData.rackIndex;
        TileActor rackTile = removeTile(tileIndex);
        TileActor gridTile = removeTile(index);
        addTile(rackTile, index);
        addTile(gridTile, tileIndex);
    }

    /**
     * Animated form of the swap above; both tiles slide over duration.
     */
    public void replaceTile(TileActor tile, int index, float duration) {
        if (tile == null || !indexInBounds(index)) {
            return;
        }

        int tileIndex = tile.tileData.rackIndex;
        TileActor rackTile = removeTile(tileIndex);
        TileActor gridTile = removeTile(index);
        addTile(rackTile, index, duration);
        addTile(gridTile, tileIndex, duration);
    }

    /**
     * Shifting never crosses rows: a target in the lower row scans up to TILE_COUNT - 1, and an
     * upper-row target scans up to mid - 1.
     */
    public boolean shiftTilesToRight(TileActor tile, int index) {
        int tidx = tile.tileData.rackIndex;
        int mid = RackData.TILE_COUNT / 2;
        int limit;
        if (index >= mid) {
            limit = RackData.TILE_COUNT;
        } else {
            limit = mid;
        }
        limit--;
        // The first free slot, or the dragged tile's own slot, ends the shift
        int empty = -1;
        for (int i = index; i <= limit; i++) {
            TileActor ta = tileActors[i];
            if (ta == null || i == tidx) {
                empty = i;
                break;
            }
        }
        // Fails when every slot from index to the row's end is filled and none of them belongs to
        // the dragged tile.
        if (empty == -1) {
            return false;
        }

        // Vacating the dragged tile's slot first lets the chain move into it when empty equals
        // tidx.
        removeTile(tidx);
        for (int i = empty; i > index; i--) {
            int j = i - 1;
            TileActor ta = removeTile(j);
            addTile(ta, i, shiftAnimTime);
        }
        addTile(tile, index, shiftAnimTime);
        return true;
    }

    /**
     * Mirror of shiftTilesToRight. It scans down to the row start (0 for the upper row, mid for
     * the lower) and moves tiles one slot left toward the gap.
     */
    public boolean shiftTilesToLeft(TileActor tile, int index) {
        int tidx = tile.tileData.rackIndex;
        int mid = RackData.TILE_COUNT / 2;
        int limit = 0;
        if (index < mid) {
            limit = 0;
        } else {
            limit = mid;
        }
        // The first free slot, or the dragged tile's own slot, ends the shift
        int empty = -1;
        for (int i = index; i >= limit; i--) {
            TileActor ta = tileActors[i];
            if (ta == null || i == tidx) {
                empty = i;
                break;
            }
        }
        if (empty == -1) {
            return false;
        }

        removeTile(tidx);
        // With index 6 and empty 3, slot 4 moves to 3, 5 to 4 and 6 to 5, then the tile lands at
        // 6.
        for (int i = empty; i < index; i++) {
            int j = i + 1;
            TileActor ta = removeTile(j);
            addTile(ta, i, shiftAnimTime);
        }
        addTile(tile, index, shiftAnimTime);
        return true;
    }

    /**
     * The model is sorted first, then the actors are repositioned from their updated rack indexes.
     */
    public void sortTilesBySerial() {
        RackLogic.sortRackBySerial(rackData);
        updateTileActors();
    }

    /**
     * Returns false when the tile's centre is outside the rack, or when its place is not RACK.
     * Three passes run in order of decreasing strictness: centre over an occupied slot, inner
     * overlap with an occupied slot, and centre over an empty slot.
     */
    private boolean handleTileDrop(TileActor tile) {
        if (tile.overlapsCenter(RACK_BOUNDS)) {
            if (tile.tileData.place != TileData.TilePlace.RACK) {
                return false;
            }

            for (int i = 0; i < RackData.TILE_COUNT; i++) {
                TileActor tileOnTheRack = tileActors[i];
                if (tileOnTheRack != null) {
                    // Skips the tile's own slot and any slot whose centre the tile does not cover.
                    if (!(tile.tileData.rackIndex != i && tile.overlapsCenter(tileBounds[i]))) {
                        continue;
                    }
                    // The overlapped side picks the shift direction first. Next comes the column
                    // comparison, and finally a shift to the left is tried.
                    if (tile.overlapsLeft(tileOnTheRack) &&
                            shiftTilesToRight(tile, i)) {
                        return true;
                    }
                    if (tile.overlapsRight(tileOnTheRack) &&
                            shiftTilesToLeft(tile, i)) {
                        return true;
                    }
                    if (isTileOnTheLeft(tile, tileOnTheRack)
                            && shiftTilesToRight(tile, i)) {
                        return true;
                    }
                    if (shiftTilesToLeft(tile, i)) {
                        return true;
                    }
                }
            }

            for (int i = 0; i < RackData.TILE_COUNT; i++) {
                TileActor tileOnTheRack = tileActors[i];
                if (tileOnTheRack != null) {
                    if (!(tile.tileData.rackIndex != i && tile.overlapsInner(tileBounds[i])))
                        continue;
                    if (tile.overlapsLeft(tileOnTheRack) &&
                            shiftTilesToRight(tile, i)) {
                        return true;
                    }
                    if (tile.overlapsRight(tileOnTheRack) &&
                            shiftTilesToLeft(tile, i)) {
                        return true;
                    }
                    if (isTileOnTheLeft(tile, tileOnTheRack)
                            && shiftTilesToRight(tile, i)) {
                        return true;
                    }
                    if (shiftTilesToLeft(tile, i)) {
                        return true;
                    }
                    // This looser pass also tries a right shift as a last resort.
                    if (shiftTilesToRight(tile, i)) {
                        return true;
                    }
                }
            }

            // Only reached when no shift succeeded; looks for an empty slot under the tile's
            // centre.
            for (int i = 0; i < RackData.TILE_COUNT; i++) {
                TileActor tileOnTheRack = tileActors[i];
                if (tileOnTheRack != null) {
                    continue;
                }
                if (tile.overlapsCenter(tileBounds[i])) {
                    // A rackIndex of -1 means the tile holds no slot, so it is added. Otherwise
                    // replaceTile moves it, because the empty target makes the swap a plain move.
                    if (tile.tileData.rackIndex == -1) {
                        addTile(tile, i, moveAnimTime);
                    } else {
                        replaceTile(tile, i, moveAnimTime);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTileDrops(TileActor tile) {
        if (handleTileDrop(tile)) {
            return true;
        }
        return false;
    }

    /**
     * While its centre is over the rack, a dragged tile is resized to the rack's tile size.
     */
    @Override
    public boolean onTileDrags(TileActor tile) {
        if (tile.overlapsCenter(RACK_BOUNDS)) {
            tile.setSize(TILE_DIMENS.width, TILE_DIMENS.height);
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the tile's slot actually held an actor.
     */
    @Override
    public boolean onTileRemoves(TileActor tile) {
        return (removeTile(tile) != null);
    }
}
