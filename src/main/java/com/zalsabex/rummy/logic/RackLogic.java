package com.zalsabex.rummy.logic;

import com.zalsabex.rummy.model.RackData;
import com.zalsabex.rummy.model.TileData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RackLogic {
    public static final int JOKER_VALUE = 30;

    public static List<TileData> getTilesAscending(RackData rack) {
        List<TileData> tiles = rack.getTilesAsList();

        Collections.sort(tiles, TileLogic.COMPARATOR_TILE_VALUE_ASCENDING);
        return tiles;
    }

    public static List<TileData> getTilesDescending(RackData rack) {
        List<TileData> tiles = rack.getTilesAsList();

        Collections.sort(tiles, TileLogic.COMPARATOR_TILE_VALUE_DESCENDING);
        return tiles;
    }

    public static List<List<TileData>> getSerialSets(RackData rack) {
        List<List<TileData>> results = new ArrayList<>();
        List<TileData> tiles = new ArrayList<>();

        // This is the last slot of the first row. For example, a 20-slot rack gives 9.
        final int divideIndex = RackData.TILE_COUNT / 2 - 1;
        final int lastIndex = RackData.TILE_COUNT - 1;

        for (int i = 0; i < RackData.TILE_COUNT; i++) {
            TileData tile = rack.tiles[i];

            if (tile != null) {
                tiles.add(tile);
            }
            // null tiles and division index will be used to divide and find sets
            // if index is same as division index, set is divided in 2 halfs
            // set can not be connected in middle gap
            if (tile == null || i == divideIndex || i == lastIndex) {
                if (!TileLogic.isValidSequentialSet(tiles) && !TileLogic.isValidRepetitiveSet(tiles)) {
                    // Invalid runs are discarded and the same list is reused for the next run.
                    tiles.clear();
                    continue;
                }
                results.add(tiles);
                // A fresh list is needed here, because the stored set must not be cleared or
                // refilled by later slots.
                tiles = new ArrayList<>();
            }
        }
        return results;
    }

    public static List<List<TileData>> getDoubleSets(RackData rack) {
        List<List<TileData>> results = new ArrayList<>();
        List<TileData> tiles = new ArrayList<>();

        final int divideIndex = RackData.TILE_COUNT / 2 - 1;
        final int lastIndex = RackData.TILE_COUNT - 1;

        for (int i = 0; i < RackData.TILE_COUNT; i++) {
            TileData tile = rack.tiles[i];

            if (tile != null) {
                tiles.add(tile);
            }
            // null tiles and division index will be used to divide and find sets
            // if index is same as division index, set is divided in 2 halfs
            // set can not be connected in middle gap
            if (tile == null || i == divideIndex || i == lastIndex) {
                if (!TileLogic.isValidDoubleSet(tiles)) {
                    tiles.clear();
                    continue;
                }
                results.add(tiles);
                tiles = new ArrayList<>();
            }
        }
        return results;
    }

    public static void removeSet(RackData rack, List<TileData> sets) {
        for (TileData tile : sets) {
            rack.removeTile(tile);
        }
    }

    public static void removeSets(RackData rack, List<
            List<TileData>> sets) {
        for (List<TileData> set : sets) {
            for (TileData tile : set) {
                rack.removeTile(tile);
            }
        }
    }

    // find remaining tile value
    // remaining tiles are not sorted
    // joker value is taken as 30
    public static int valueOfRemainingTiles(RackData rack) {
        int value = 0;
        for (TileData tile : rack.tiles) {
            if (tile == null) continue;
            value += tile.isJoker ? JOKER_VALUE : tile.value;
        }
        return value;
    }

    public static TileResult sortRackBySerial(RackData rack) {
        TileResult sortedTiles = TileLogic.sortBySerialSize(rack.getTilesAsList(), 3);

        // if there is a set bigger than 9 items then split it
        final int sizeForSplit = 9;
        int count = sortedTiles.numberOfSetBiggerFrom(sizeForSplit);
        for (int i = 0; i < count; i++) {
            List<TileData> split = new ArrayList<>();
            for (List<TileData> set : sortedTiles.sets) {
                if (set.size() > sizeForSplit) {
                    //split after 5th item of set
                    for (int j = 5; j < set.size(); j++) {
                        split.add(set.get(j));
                    }
                    for (TileData tile : split) {
                        set.remove(tile);
                    }
                    break;
                }
            }
            if (!split.isEmpty()) {
                sortedTiles.sets.add(split);
            }
        }
        final int half = RackData.TILE_COUNT / 2;

        // Slots the sets take with a gap after each, placed as below, then the remaining tiles
        // after one more gap.
        int end = 0;
        for (List<TileData> set : sortedTiles.sets) {
            if (end < half && end + set.size() > half) end = half;
            end += set.size();
            if (end != half) end++;
        }

        //if not possible to separate sets then add in row
        boolean divideByGap = end + sortedTiles.remains.size() <= RackData.TILE_COUNT + (sortedTiles.remains.isEmpty() ? 1 : 0);

        //clear rack
        rack.clearTiles();

        int index = 0;
        for (List<TileData> set : sortedTiles.sets) {
            if (divideByGap) {
                // A set that would run past the end of the first row starts at the second row
                // instead. Sets cannot connect across the middle gap.
                if (index < half && index + set.size() > half) {
                    index = half;
                }
            }

            for (TileData tile : set) {
                rack.addTile(tile, index);
                index++;
            }
            // Leave one empty slot after each set as a separator. No slot is needed when the set
            // ended exactly at the row boundary.
            if (divideByGap && index != half) index++;
        }

        // remaining tile can be placed from end
        int endIndex = RackData.TILE_COUNT - 1;
        // Iterating backwards from the last slot keeps the remaining tiles in their original
        // order, ending at the rack's last slot.
        for (int i = sortedTiles.remains.size() - 1; i >= 0; i--) {
            rack.addTile(sortedTiles.remains.get(i), endIndex);
            endIndex--;
        }

        return sortedTiles;
    }
}
