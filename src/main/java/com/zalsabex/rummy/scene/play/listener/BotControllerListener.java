/*
 * Callbacks that receive either a flat tile list or a list of tile groups with a pairs flag.
 */
package com.zalsabex.rummy.scene.play.listener;

import com.zalsabex.rummy.model.TileData;

import java.util.List;

public interface BotControllerListener {
    void onBotOpenTiles(List<TileData> tileDataList);
    void onBotOpenSets(List<List<TileData>> tileDataList, boolean isPairs);
}
