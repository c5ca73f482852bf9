package com.zalsabex.rummy.logic;

import com.badlogic.gdx.Gdx;
import com.zalsabex.rummy.model.BoardData;
import com.zalsabex.rummy.model.TileData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A board is 8 rows by 23 columns. Groups sit in columns 0-3 and 5-8. Runs sit in columns 10-22,
 * where a tile of value v goes at column v + 9 (value 1 at column 10, value 13 at column 22).
 */
public class BoardLogic {


    /**
     * Describes the result of adding a new set of tiles to the board
     */
    public static enum AddSetResult {
        ADDED,
        NOT_ADDED,
        // If any sequential set fails to add to the board, next time it'll also fail to add
        SEQUENTIAL_FAIL,
    }

    /**
     * Last column index of the group (repetitive set) area of a row
     */
    public static final int GROUPS_LAST_INDEX = 8;

    /**
     * First column index of the run (sequential set) area of a row
     */
    public static final int RUNS_FIRST_INDEX = 10;

    /**
     * A tiny helper that will be used to sort sets by size, hence getting highest set length as the
     * best chance to put all combinations on the board.
     */
    public static final Comparator<List<TileData>> COMPARATOR_SET_SIZE_DESCENDING = new Comparator<List<TileData>>() {
        // Equal sizes return 0. Collections.sort is stable, so sets of equal length keep their
        // original order.
        @Override
        public int compare(List<TileData> set1, List<TileData> set2) {
            if (set1.size() > set2.size()) {
                return -1;
            } else if (set1.size() < set2.size()) {
                return 1;
            } else {
                return 0;
            }
        }
    };


    /**
     * If any tile exist return false
     */
    public static boolean isRowEmptySpace(TileData[] rowTiles, int fromIndex, int toIndex) {
        // Both bounds are inclusive, so toIndex must be below the row length.
        for (int i = fromIndex; i <= toIndex; i++) {
            if (rowTiles[i] != null)
                return false;
        }
        return true;
    }

    /**
     * Only the run area is checked, and empty cells are skipped. A row with an empty run area
     * matches any color.
     */
    public static boolean isRowEqualToColor(TileData[] rowTiles, String tileColor) {
        for (int i = RUNS_FIRST_INDEX; i < BoardData.COL_SIZE; i++) {
            if (rowTiles[i] != null && !rowTiles[i].color.equalsIgnoreCase(tileColor)) {
                return false;
            }
        }
        return true;
    }

    /**
     * If tiles serial exist return true
     */
    public static boolean isRowConflictWithSerialSet(TileData[] rowTiles, List<TileData> serialTiles) {
        // True if any value in the set already occupies the run area of the row, since each value
        // has one fixed column there.
        for (TileData t : serialTiles)
            for (int i = RUNS_FIRST_INDEX; i < BoardData.COL_SIZE; i++) {
                if (rowTiles[i] != null && rowTiles[i].value == t.value)
                    return true;
            }
        return false;
    }

    public static boolean isBoardContainsTile(BoardData board, TileData tile) {
        for (TileData[] tiles : board.tiles) {
            for (TileData t : tiles) {
                // Tiles are matched by id, not by reference.
                if (t != null && t.isEqualById(tile))
                    return true;
            }
        }
        return false;
    }

    /**
     * && binds tighter than ||. A tile may extend a group only if neither the tile nor the group
     * holds a joker; any tile may extend a run. Only runs are also tried with the tile prepended.
     * On success the tile's boardIndexRow and boardIndexCol are overwritten with the cell next to
     * the set.
     */
    public static boolean isTileOpenable(BoardData board, TileData tile) {
        List<List<TileData>> serialSets = getSerialSets(board);
        List<TileData> tempSet = new ArrayList<TileData>();
        for (List<TileData> set : serialSets) {
            tempSet.clear();
            tempSet.addAll(set);
            tempSet.add(tile);
            // The new cell must lie on the board: a set can't grow past column 0 or the last one.
            if ((TileLogic.isValidRepetitiveSet(tempSet) && !tile.isJoker && !TileLogic.isSetContainsJoker(set) || TileLogic.isValidSequentialSet(tempSet))
                    && set.get(set.size() - 1).boardIndexCol + 1 < BoardData.COL_SIZE) {
                // This relies on the set tiles carrying their current board position.
                TileData finalTile = set.get(set.size() - 1);
                tile.boardIndexRow = finalTile.boardIndexRow;
                tile.boardIndexCol = finalTile.boardIndexCol + 1;
                return true;
            }
            tempSet.clear();
            tempSet.addAll(set);
            tempSet.add(0, tile);
            if (TileLogic.isValidSequentialSet(tempSet) && set.get(0).boardIndexCol > 0) {
                TileData firstTile = set.get(0);
                tile.boardIndexRow = firstTile.boardIndexRow;
                tile.boardIndexCol = firstTile.boardIndexCol - 1;
                return true;
            }
        }
        return false;
    }

    /**
     * Indicate that there is empty space in the group area of
     * a row to fill a repetitive set like (R, B, Y)
     */
    public static boolean hasEmptyRepetitiveSpace(BoardData board) {
        // A row counts only if one whole half (columns 0-3 or 5-8, with column 4 free so a run in
        // columns 0-4 stays apart) is empty. That is room for one group of up to four tiles.
        for (TileData[] row : board.tiles) {
            if (isRowEmptySpace(row, 0, 3)) {
                return true;
            }
            if (isRowEmptySpace(row, 4, GROUPS_LAST_INDEX)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Attempt 1 splits the row only at empty cells. If that leaves stray tiles, attempt 2 also
     * forces a split after column 8, so a group and a run that touch are read as separate sets.
     */
    private static List<List<TileData>> getSerialSetsInRow(BoardData board, int row) {
        List<List<TileData>> serialSets = new ArrayList<List<TileData>>();
        List<TileData> potentialSet = new ArrayList<TileData>();
        TileData[] tiles = board.tiles[row];

        // Attempt 1-Default order (as they're on the board 1-2-3-...)
        int tilesCount = 0;
        for (int i = 0; i < BoardData.COL_SIZE; i++) {
            TileData t = tiles[i];
            if (t != null) {
                potentialSet.add(t);
                tilesCount++;
            }
            // No empty cell follows column 22, so the last chunk must be closed here.
            if (t == null || i == 22) {
                if (TileLogic.isValidRepetitiveSet(potentialSet) || TileLogic.isValidSequentialSet(potentialSet)) {
                    // The accepted list is now owned by serialSets, so a new list replaces it. The
                    // clear below then either empties that new list or discards an invalid chunk.
                    serialSets.add(potentialSet);
                    potentialSet = new ArrayList<TileData>();
                }
                potentialSet.clear();
            }
        }

        int serialTilesCount = 0;
        for (List<TileData> serial : serialSets) {
            serialTilesCount += serial.size();
        }

        // if they are the same, then the sets are good enough
        if (tilesCount == serialTilesCount) {
            // Attempt 1 is accepted only if every tile in the row belongs to a valid set. Attempt
            // 2 may return sets that cover fewer tiles.
            return serialSets;
        }

        serialSets.clear();
        potentialSet.clear();

        // Attempt 2: We split the row into two parts, in this order:
        // 1- tileRow[col=0...BoardLogic.GROUPS_LAST_INDEX], 2- tileRow[col=BoardLogic.RUNS_FIRST_INDEX...]
        for (int col = 0; col < BoardData.COL_SIZE; col++) {
            TileData current = tiles[col];
            if (current != null) {
                potentialSet.add(current);
            }
            // Group-area chunks close at an empty cell or at column 8, so a tile at column 9
            // starts a new chunk. Run-area chunks close at an empty cell or at column 22.
            if ((current == null || col == GROUPS_LAST_INDEX) && col <= GROUPS_LAST_INDEX) {
                if (TileLogic.isValidRepetitiveSet(potentialSet) || TileLogic.isValidSequentialSet(potentialSet)) {
                    serialSets.add(potentialSet);
                    potentialSet = new ArrayList<TileData>();
                }
                potentialSet.clear();
            } else if ((current == null || col == 22) && col > GROUPS_LAST_INDEX) {
                if (TileLogic.isValidSequentialSet(potentialSet) || TileLogic.isValidRepetitiveSet(potentialSet)) {
                    serialSets.add(potentialSet);
                    potentialSet = new ArrayList<TileData>();
                }
                potentialSet.clear();
            }
        }
        return serialSets;
    }

    public static List<List<TileData>> getSerialSets(BoardData board) {
        List<List<TileData>> serialSets = new ArrayList<List<TileData>>();
        for (int row = 0; row < BoardData.ROW_SIZE; row++) {
            serialSets.addAll(getSerialSetsInRow(board, row));
        }
        return serialSets;
    }

    public static List<TileData> getSerialTiles(BoardData board) {
        List<TileData> serialTiles = new ArrayList<TileData>();
        for (List<TileData> serial : getSerialSets(board)) {
            serialTiles.addAll(serial);
        }
        return serialTiles;
    }

    /**
     * Returns a board that will contain tiles that are not in the specified
     * otherBoard
     */
    public static BoardData getUserBoard(BoardData board, BoardData otherBoard) {
        // Tiles are compared by id and keep their original row and column in the new board.
        BoardData userBoard = new BoardData();
        for (int i = 0; i < BoardData.ROW_SIZE; i++) {
            for (int j = 0; j < BoardData.COL_SIZE; j++) {
                TileData tile = board.tiles[i][j];
                if (tile != null) {
                    if (!isBoardContainsTile(otherBoard, tile)) {
                        userBoard.addTile(tile, i, j);
                    }
                }
            }
        }
        return userBoard;
    }

    /**
     * Greedy: it places the first openable tile on a working copy, then rescans from the start,
     * because each placed tile can make others openable. Returned tiles are in placement order,
     * with their board position set.
     */
    public static List<TileData> getOpenableTiles(BoardData myBoard, List<TileData> targetOpenTiles) {
        if (targetOpenTiles == null || targetOpenTiles.isEmpty())
            return new ArrayList<TileData>();
        BoardData tempBoard = new BoardData();
        myBoard.backupTo(tempBoard);
        List<TileData> openTiles = new ArrayList<TileData>(targetOpenTiles);
        List<TileData> tempTiles = new ArrayList<TileData>();
        int invalidCount = 0;
        int openTilesSize = 0;
        do {
            invalidCount = 0;
            openTilesSize = openTiles.size();
            Iterator<TileData> iterator = openTiles.iterator();
            while (iterator.hasNext()) {
                TileData tile = iterator.next();
                boolean isOpenable = BoardLogic.isTileOpenable(tempBoard, tile);
                if (isOpenable) {
                    tempBoard.addTile(tile, tile.boardIndexRow, tile.boardIndexCol);
                    tempTiles.add(tile);
                    iterator.remove();
                    break;
                }
                invalidCount++;
            }
        } while (invalidCount != openTilesSize);
        tempBoard.clearTiles(true);
        return tempTiles;
    }

    /**
     * Regroups own and target tiles together. If any own tile ends up ungrouped, it returns an
     * empty list and leaves myBoard untouched.
     */
    public static List<TileData> getOpenableTilesMix(BoardData myBoard, List<TileData> targetOpenTiles) {
        List<TileData> myTiles = myBoard.getTilesAsList();
        List<TileData> existTiles = new ArrayList<TileData>();
        List<TileData> allTiles = new ArrayList<TileData>();
        allTiles.addAll(myTiles);
        allTiles.addAll(targetOpenTiles);

        TileResult tempResult = TileLogic.sortBySerialSize(allTiles, 3);

        for (TileData tempTile : tempResult.remains)
            if (myTiles.contains(tempTile))
                return existTiles;

        // At least one target tile was used in a set. myBoard is rebuilt from the new sets, then
        // the used target tiles are taken back off it and returned.
        if (tempResult.remains.size() < targetOpenTiles.size()) {
            Gdx.app.debug("BoardLogic", "getOpenableTilesMix -> board old size:" + myBoard.getTileCount());
            myBoard.clearTiles(true);
            for (List<TileData> set : tempResult.sets) {
                BoardLogic.addSerialSet(myBoard, set);
            }
            BoardLogic.setJokerValues(myBoard);

            for (TileData all : targetOpenTiles)
                if (!tempResult.remains.contains(all))
                    existTiles.add(all);

            for (TileData exist : existTiles) {
                myBoard.removeTileOnly(exist);
            }
        }
        return existTiles;
    }

    public static void setJokerValues(BoardData board) {
        for (List<TileData> set : getSerialSets(board)) {
            TileLogic.setJokerValueInSet(set);
        }
    }

    /**
     * Tries group slots first (columns 0-3, then 5-8 with column 4 free), then the run slot.
     * Returns false without placing anything if neither fits.
     */
    private static boolean addSerialSetToRow(BoardData board, List<TileData> serialTiles, int rowIndex) {
        TileData[] row = board.tiles[rowIndex];
        // 1- add at the beginning of the row
        if (TileLogic.isValidRepetitiveSet(serialTiles)) {
            if (isRowEmptySpace(row, 0, 3)) {
                for (int i = 0; i < serialTiles.size(); i++) {
                    board.addTile(serialTiles.get(i), rowIndex, i);
                }
                return true;
            } else if (isRowEmptySpace(row, 4, GROUPS_LAST_INDEX)) {
                for (int i = 0; i < serialTiles.size(); i++) {
                    board.addTile(serialTiles.get(i), rowIndex, i + 5);
                }
                return true;
            }
        }
        // 2- add sequence starting at index x, where x = <tile>.value + 9
        if (TileLogic.isValidSequentialSet(serialTiles)) {
            // check compatibility of set with board, then row
            for (TileData t : serialTiles) {
                // Every non-joker tile must match the color already in the row's run area.
                if (!t.isJoker && !isRowEqualToColor(row, t.color)) {
                    return false;
                }
                if (isRowConflictWithSerialSet(row, serialTiles)) {
                    return false;
                }
            }
            // Reversing happens in place, so the caller's list order changes too.
            if (TileLogic.isReversedSequentialSet(serialTiles)) {
                Collections.reverse(serialTiles);
            }
            TileData first = serialTiles.get(0);
            // A run 3-4-5 starts at column 12 and fills columns 12-14.
            int startIndex = first.value + 9;
            // a joker at the start takes the value it stands for in the set
            if (first.isJoker) {
                startIndex = TileLogic.jokerValueInSeqSet(serialTiles, 0) + 9;
            }
            if (isRowEmptySpace(row, startIndex, startIndex + serialTiles.size() - 1)) {
                for (int i = 0; i < serialTiles.size(); i++) {
                    board.addTile(serialTiles.get(i), rowIndex, i + startIndex);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the validated serialSet to the board. The model is responsible for validating the set.
     *
     * @return ADDED if the set was placed, SEQUENTIAL_FAIL if a sequential set is too long for an
     * empty group area, otherwise NOT_ADDED.
     */
    public static AddSetResult addSerialSet(BoardData board, List<TileData> serialTiles) {
        // make sure joker value is set properly, as (R, 5) could take either 4 or 6
        TileLogic.setJokerValueInSet(serialTiles);
        // 1- Add them at the beginning of any row
        for (int i = 0; i < BoardData.ROW_SIZE; i++) {
            // First choice: a regular slot in any row, scanning top to bottom.
            if (addSerialSetToRow(board, serialTiles, i)) {
                return AddSetResult.ADDED;
            }
        }
        // - If the row is empty and serialTiles length is <  10, then simply place set there
        if (TileLogic.isValidSequentialSet(serialTiles)) {
            // The lowest row with an entirely empty group area decides. Columns 0-8 hold 9 cells,
            // so a run of 10 or more returns SEQUENTIAL_FAIL without trying other rows.
            for (int i = 7; i >= 0; i--) {
                if (isRowEmptySpace(board.tiles[i], 0, GROUPS_LAST_INDEX)) {
                    if (serialTiles.size() < 10) {
                        for (int j = 0; j < serialTiles.size(); j++) {
                            board.addTile(serialTiles.get(j), i, j);
                        }
                        return AddSetResult.ADDED;
                    }
                    // if a sequential set doesn't fit on the board, then we're screwed, next attempts will also fail
                    return AddSetResult.SEQUENTIAL_FAIL;
                }
            }
        }
        // 2- If no group area is free, place a repetitive set in the run area of a row
        if (TileLogic.isValidRepetitiveSet(serialTiles) && !hasEmptyRepetitiveSpace(board)) {
            // A group goes into the run area only when no group half is free anywhere. Each side
            // checks four cells: columns 10-13 or 15-18.
            for (int i = 7; i >= 0; i--) {
                TileData[] rowTiles = board.tiles[i];
                if (isRowEmptySpace(rowTiles, RUNS_FIRST_INDEX, 13)) {
                    // left side
                    for (int j = 0; j < serialTiles.size(); j++) {
                        board.addTile(serialTiles.get(j), i, j + RUNS_FIRST_INDEX);
                    }
                    return AddSetResult.ADDED;
                } else if (isRowEmptySpace(rowTiles, RUNS_FIRST_INDEX + 5, RUNS_FIRST_INDEX + 5 + 3)) {
                    // right side
                    for (int j = 0; j < serialTiles.size(); j++) {
                        board.addTile(serialTiles.get(j), i, j + 15);
                    }
                    return AddSetResult.ADDED;
                }
            }
        }
        return AddSetResult.NOT_ADDED;
    }

    /**
     * Only tiles that belong to valid sets are placed back after the board is cleared. On
     * SEQUENTIAL_FAIL the whole layout is redone with the longest sets first.
     */
    public static void reorganizeSets(BoardData board) {
        List<List<TileData>> sets = getSerialSets(board);
        // make sure joker values are properly set
        for (List<TileData> set : sets) {
            TileLogic.setJokerValueInSet(set);
        }
        board.clearTiles(true);
        for (List<TileData> set : sets) {
            AddSetResult addSetResult = BoardLogic.addSerialSet(board, set);
            if (addSetResult == BoardLogic.AddSetResult.SEQUENTIAL_FAIL) {
                // The sorted pass clears the board again and re-adds every set, so the rest of
                // this loop is skipped.
                BoardLogic.reorganizeSetsBySorting(board, sets);
                break;
            }
        }
    }

    /**
     * Sorting reorders the caller's list. Sets that still do not fit are left off the board, since
     * results are ignored here.
     */
    private static void reorganizeSetsBySorting(BoardData board, List<List<TileData>> sets) {
        // sort the sets by the length, so that larger sequential sets are added first
        Collections.sort(sets, COMPARATOR_SET_SIZE_DESCENDING);
        for (List<TileData> set : sets) {
            TileLogic.setJokerValueInSet(set);
        }
        board.clearTiles(true);
        for (List<TileData> set : sets) {
            BoardLogic.addSerialSet(board, set);
        }
    }
}
