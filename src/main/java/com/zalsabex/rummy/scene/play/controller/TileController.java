/*
 * Contract for reacting to a tile being dropped, dragged or removed; each returns a boolean
 * result.
 */
package com.zalsabex.rummy.scene.play.controller;

import com.zalsabex.rummy.scene.play.actor.TileActor;

public interface TileController {
    boolean onTileDrops(TileActor tile);
    boolean onTileDrags(TileActor tile);
    boolean onTileRemoves(TileActor tile);
}
