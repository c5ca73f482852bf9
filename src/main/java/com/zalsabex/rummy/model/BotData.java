package com.zalsabex.rummy.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Bot özelliklerini ve nesneleri tutan class
 */
public class BotData extends PlayerData
{
    // Bot ın bilgilerinde gizli sakladığı taşlar
    public List<TileData> privateTiles = new ArrayList<>();
}
