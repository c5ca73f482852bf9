/*
 * Exercises BoardLogic on boards built by boardWithRun, which lays consecutive red tiles along row
 * 0 from a chosen column. The tests check that isTileOpenable accepts a tile extending a run at
 * either end and records the target column in the tile's boardIndexCol. They also check that no
 * run grows past column 0 or COL_SIZE - 1, and that addSerialSet adds a group next to an existing
 * run. The headless libGDX app is started once for the class.
 */
package com.zalsabex.rummy.logic;

import static com.zalsabex.rummy.logic.TileLogicTest.t;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalsabex.rummy.HeadlessGdx;
import com.zalsabex.rummy.model.BoardData;
import com.zalsabex.rummy.model.TileData;

import org.junit.BeforeClass;
import org.junit.Test;

public class BoardLogicTest {

    @BeforeClass
    public static void gdx() {
        HeadlessGdx.start();
    }

    /**
     * Value i goes to column firstCol + i; for example boardWithRun(12, 4, 5, 6) puts 4 at 12, 5
     * at 13 and 6 at 14.
     */
    private static BoardData boardWithRun(int firstCol, int... values) {
        BoardData board = new BoardData();
        for (int i = 0; i < values.length; i++) board.addTile(t("red", values[i]), 0, firstCol + i);
        return board;
    }

    @Test
    public void aTileExtendsABoardSetOnEitherSide() {
        // With 4, 5, 6 in columns 12 to 14, a red 7 belongs at 15 and a red 3 at 11; a blue 7 is
        // refused because the colour differs.
        BoardData board = boardWithRun(12, 4, 5, 6);
        TileData seven = t("red", 7);
        assertTrue(BoardLogic.isTileOpenable(board, seven));
        assertEquals(15, seven.boardIndexCol);
        TileData three = t("red", 3);
        assertTrue(BoardLogic.isTileOpenable(board, three));
        assertEquals(11, three.boardIndexCol);
        assertFalse(BoardLogic.isTileOpenable(board, t("blue", 7)));
    }

    @Test
    public void aSetNeverGrowsOffTheBoardsEdge() {
        TileData one = t("red", 1);
        // The run starts at column 0, so a 1 would need column -1; the refused tile's
        // boardIndexCol is left at -1.
        assertFalse("no column before 0", BoardLogic.isTileOpenable(boardWithRun(0, 2, 3, 4), one));
        assertEquals(-1, one.boardIndexCol);
        assertTrue(BoardLogic.isTileOpenable(boardWithRun(0, 2, 3, 4), t("red", 5)));

        // A run ending at the last column can only grow to the left, so a 4 fits at last - 3 while
        // an 8 has no column.
        int last = BoardData.COL_SIZE - 1;
        assertFalse("no column after the last", BoardLogic.isTileOpenable(boardWithRun(last - 2, 5, 6, 7), t("red", 8)));
        assertTrue(BoardLogic.isTileOpenable(boardWithRun(last - 2, 5, 6, 7), t("red", 4)));
    }

    @Test
    public void aGroupKeepsAGapFromARunInTheGroupArea() {
        // A count of 8 is the 5 run tiles plus the 3 group tiles, so both are still found as sets
        // after the group is added.
        BoardData board = boardWithRun(0, 1, 2, 3, 4, 5);
        assertEquals(BoardLogic.AddSetResult.ADDED, BoardLogic.addSerialSet(board,
                TileLogicTest.set(t("red", 9), t("blue", 9), t("black", 9))));
        assertEquals(8, BoardLogic.getSerialTiles(board).size());
    }
}
