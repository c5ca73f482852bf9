/*
 * Tests the set rules in TileLogic: a run is three or more tiles of one colour with consecutive
 * values that do not wrap past 13, and a group is three or four tiles of one value in different
 * colours. A joker takes the value of the tile it replaces, also in a run listed high to low.
 * valueOfSerialSets adds the tile values of valid sets only. The helpers t, joker and set are
 * package-private and are statically imported by the other logic tests.
 */
package com.zalsabex.rummy.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalsabex.rummy.model.TileData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TileLogicTest {

    /**
     * Builds a plain tile of a colour and value; joker below uses the boolean constructor instead.
     */
    static TileData t(String color, int value) {
        return new TileData(color, value);
    }

    static TileData joker() {
        return new TileData(true);
    }

    /**
     * Copying into an ArrayList gives a list that can be changed, unlike the fixed-size list from
     * Arrays.asList.
     */
    static List<TileData> set(TileData... tiles) {
        return new ArrayList<>(Arrays.asList(tiles));
    }

    @Test
    public void runsAreOneColourInARowOfThreeOrMore() {
        assertTrue(TileLogic.isValidSequentialSet(set(t("red", 4), t("red", 5), t("red", 6))));
        // A run may be listed from high to low.
        assertTrue(TileLogic.isValidSequentialSet(set(t("blue", 13), t("blue", 12), t("blue", 11))));
        assertFalse("two tiles are no run", TileLogic.isValidSequentialSet(set(t("red", 4), t("red", 5))));
        assertFalse("mixed colours", TileLogic.isValidSequentialSet(set(t("red", 4), t("blue", 5), t("red", 6))));
        assertFalse("a gap", TileLogic.isValidSequentialSet(set(t("red", 4), t("red", 6), t("red", 7))));
        assertFalse("13 does not wrap to 1", TileLogic.isValidSequentialSet(set(t("red", 12), t("red", 13), t("red", 1))));
    }

    @Test
    public void groupsAreOneValueInThreeOrFourColours() {
        assertTrue(TileLogic.isValidRepetitiveSet(set(t("red", 7), t("blue", 7), t("black", 7))));
        assertTrue(TileLogic.isValidRepetitiveSet(set(t("red", 7), t("blue", 7), t("black", 7), t("yellow", 7))));
        assertFalse("a colour twice", TileLogic.isValidRepetitiveSet(set(t("red", 7), t("red", 7), t("black", 7))));
        assertFalse("values differ", TileLogic.isValidRepetitiveSet(set(t("red", 7), t("blue", 8), t("black", 7))));
        // Five tiles fail even though the fifth is a joker, since a group holds at most four.
        assertFalse("five tiles", TileLogic.isValidRepetitiveSet(set(t("red", 7), t("blue", 7), t("black", 7), t("yellow", 7), joker())));
    }

    @Test
    public void jokersStandInForTheMissingTile() {
        assertTrue(TileLogic.isValidSequentialSet(set(t("red", 5), joker(), t("red", 7))));
        assertTrue(TileLogic.isValidRepetitiveSet(set(t("red", 9), joker(), t("black", 9))));
        // 5 + 6 + 7 = 18, with the joker counted as 6.
        assertEquals("the joker counts as the 6 it replaces", 18,
                TileLogic.valueOfSerialSets(Arrays.asList(set(t("red", 5), joker(), t("red", 7)))));
        TileData joker = joker();
        // setJokerValueInSet writes the value into the joker itself, so in 7, joker, 5 it becomes
        // 6.
        TileLogic.setJokerValueInSet(set(t("red", 7), joker, t("red", 5)));
        assertEquals("also in a run read downwards", 6, joker.value);
    }

    @Test
    public void openingValueAddsEverySet() {
        List<List<TileData>> sets = Arrays.asList(
                set(t("yellow", 11), t("yellow", 12), t("yellow", 13)),
                set(t("red", 10), t("blue", 10), t("yellow", 10)));
        // 11 + 12 + 13 = 36 and 10 × 3 = 30, which gives 66 from six tiles.
        assertEquals(66, TileLogic.valueOfSerialSets(sets));
        assertEquals(6, TileLogic.numberOfTilesInSets(sets));
        // Red 1, blue 2, red 3 is neither a run nor a group, so it adds 0.
        assertEquals("an invalid set adds nothing", 0,
                TileLogic.valueOfSerialSets(Arrays.asList(set(t("red", 1), t("blue", 2), t("red", 3)))));
    }
}
