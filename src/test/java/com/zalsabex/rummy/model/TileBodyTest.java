/*
 * Checks that setPosition shifts every drop zone of a TileBody exactly as building it in place
 * with setBounds does.
 */
package com.zalsabex.rummy.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TileBodyTest {

    @Test
    public void movingATileMovesEveryDropZoneWithIt() {
        // moved is built at the origin and then moved to 100, 50, placed is built there directly,
        // and each zone must come out equal.
        TileBody moved = new TileBody();
        moved.setBounds(0, 0, 22, 30);
        moved.setPosition(100, 50);
        TileBody placed = new TileBody();
        placed.setBounds(100, 50, 22, 30);

        assertEquals(placed.inner, moved.inner);
        assertEquals(placed.center, moved.center);
        assertEquals(placed.innerLeft, moved.innerLeft);
        assertEquals(placed.innerRight, moved.innerRight);
        assertEquals(placed.left, moved.left);
        assertEquals(placed.right, moved.right);
    }
}
