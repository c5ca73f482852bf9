package com.zalsabex.rummy.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Tiles are drawn from index 0.
 */
public class PoolData
{
	public static final int TILE_SIZE = 13;
	public static final String[] TILE_COLORS = new String[] {"black", "blue", "red", "yellow"};

	/**
	 * Creates a new random pool
	 *
	 * @return the new pool
	 */
	public static PoolData newPool()
	{
		// One Random instance drives every shuffle and the final reverse choice.
		Random rand = new Random();
		List<TileData> tiles = new ArrayList<TileData>();

		List<String> tileColors = new ArrayList<String>();
		List<Integer> tileValues = new ArrayList<Integer>();
		Collections.addAll(tileColors, TILE_COLORS);
		for(int i = 0; i < TILE_SIZE; i++)
			tileValues.add(i + 1);

		// create a tile for any value/color combination
		Collections.shuffle(tileValues, rand);
		// 4 colours × 13 values = 52 tiles per pass. Two passes plus one joker make 105 tiles.
		for(int i = 0; i < tileColors.size(); i++)
		{
			for(int j = 0; j < tileValues.size(); j++)
			{
				tiles.add(new TileData(tileColors.get(i), tileValues.get(j)));
			}
		}
		// add the joker after the first half
		tiles.add(new TileData(true));

		// shuffle the values again and create a tile for any value/color combination
		Collections.shuffle(tileValues, rand);
		for(int i = 0; i < tileColors.size(); i++)
		{
			for(int j = 0; j < tileValues.size(); j++)
			{
				tiles.add(new TileData(tileColors.get(i), tileValues.get(j)));
			}
		}

		// reverse the list and shuffle it
		Collections.reverse(tiles);
		Collections.shuffle(tiles, rand);

		// Ids 0–104 are given after the shuffle, so an id gives no hint of colour or value.
		for(int i = 0; i < tiles.size(); i++)
			tiles.get(i).setTileId(i);

		// randomly reverse the tile order
		if(rand.nextInt(10) > 6)
			Collections.reverse(tiles);

		return new PoolData(tiles);
	}

	private List<TileData> tiles;

	public PoolData()
	{
		tiles = new ArrayList<TileData>();
	}

	public PoolData(List<TileData> tiles)
	{
		this.tiles = tiles;
	}

	public List<TileData> getTiles()
	{
		return tiles;
	}

	public void setTiles(List<TileData> tiles)
	{
		this.tiles = tiles;
	}

	/**
	 * @return tile at pool index 0, null if no tile on pool
	 */
	public TileData drawTile()
	{
		// Returns null on an empty or null list instead of throwing.
		if(tiles == null || tiles.isEmpty())
			return null;
		return tiles.remove(0);
	}
	
	/**
	 * @return next tile on pool 
	 */
	public TileData nextTile()
	{
		// Has no empty check: on an empty pool, get(0) throws.
		return tiles.get(0);
	}

	public int size()
	{
		return tiles.size();
	}

	public boolean isEmpty()
	{
		return tiles.isEmpty();
	}
}
