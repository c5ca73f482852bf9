/*
 * Tests RackLogic and RackData on the rack. sortRackBySerial must keep every tile, even on
 * hundreds of random crowded racks, and must lay whole sets first with empty slots between them
 * and leftovers at the end. The tests also check that changeTilePosition swaps two slots and that
 * valueOfRemainingTiles sums leftover values with a joker worth 30.
 */
package com.zalsabex.rummy.logic;

import static com.zalsabex.rummy.logic.TileLogicTest.joker;
import static com.zalsabex.rummy.logic.TileLogicTest.t;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsabex.rummy.model.PoolData;
import com.zalsabex.rummy.model.RackData;
import com.zalsabex.rummy.model.TileData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RackLogicTest {

    @Test
    public void sortKeepsEveryTileOnACrowdedRack() {
        // A fixed seed makes all 300 random racks the same on every run, so a failure can be
        // repeated.
        Random random = new Random(7);
        for (int round = 0; round < 300; round++) {
            List<TileData> pool = new ArrayList<>();
            // Ids number the two copies of each colour and value so they are told apart.
            int id = 0;
            for (int copy = 0; copy < 2; copy++)
                for (String color : PoolData.TILE_COLORS)
                    for (int v = 1; v <= 13; v++) {
                        TileData tile = t(color, v);
                        tile.setTileId(id++);
                        pool.add(tile);
                    }
            Collections.shuffle(pool, random);
            // nextInt(TILE_COUNT - 13) gives 0 to TILE_COUNT - 14, so count runs from 14 up to a
            // full rack of TILE_COUNT.
            int count = 14 + random.nextInt(RackData.TILE_COUNT - 13);
            RackData rack = new RackData();
            for (int i = 0; i < count; i++) rack.addTile(pool.get(i));

            RackLogic.sortRackBySerial(rack);

            assertEquals("tiles on the rack after sorting " + count, count, rack.tileCount());
            // With the count equal and each dealt tile present, no tile was lost or doubled by the
            // sort.
            for (int i = 0; i < count; i++) assertTrue(rack.getTilesAsList().contains(pool.get(i)));
        }
    }

    @Test
    public void sortPutsSetsFirstWithAGapBetween() {
        RackData rack = new RackData();
        // Red 7, 8, 9 and blue 4, 5, 6 make two runs; black 1 fits in neither.
        for (TileData tile : new TileData[]{t("red", 9), t("blue", 4), t("red", 8), t("black", 1), t("red", 7),
                t("blue", 6), t("blue", 5)}) {
            rack.addTile(tile);
        }
        TileResult result = RackLogic.sortRackBySerial(rack);
        assertEquals(2, result.sets.size());
        assertEquals(1, result.remains.size());
        // With the first run in slots 0 to 2, slot 3 stays empty as the gap before the next set.
        assertEquals(null, rack.tiles[3]);
        // The single leftover, black 1, goes to the rack's last slot.
        assertEquals(1, rack.tiles[RackData.TILE_COUNT - 1].value);
    }

    @Test
    public void movingATileOntoAnotherSwapsTheirSlots() {
        RackData rack = new RackData();
        TileData nine = t("red", 9), four = t("blue", 4);
        rack.addTile(nine, 0);
        rack.addTile(four, 5);
        // Moving slot 0 onto slot 5 swaps the tiles, so four now sits in slot 0; removing it
        // leaves slot 0 empty, which proves it had moved there.
        rack.changeTilePosition(0, 5);
        rack.removeTile(four);
        assertEquals(null, rack.tiles[0]);
        assertEquals(nine, rack.tiles[5]);
    }

    @Test
    public void leftoverTilesScoreTheirValueAndAJokerThirty() {
        RackData rack = new RackData();
        rack.addTile(t("red", 9));
        rack.addTile(t("blue", 4));
        rack.addTile(joker());
        // 9 + 4 + 30 = 43.
        assertEquals(43, RackLogic.valueOfRemainingTiles(rack));
    }
}
