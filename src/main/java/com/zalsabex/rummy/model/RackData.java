package com.zalsabex.rummy.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A fixed array of slots where null means an empty slot. Slot positions matter, so tiles are never
 * compacted.
 */
public class RackData
{
	/**  The Tile Array:  tiles on rack */
	public TileData[] tiles;
	/**  The Int Constant: max tile count */
	public static int TILE_COUNT = 36;
	
	public RackData()
	{
		clearTiles();
	}

	/**
	 * Makes a deep copy, so each tile is a new TileData. The source must have at least TILE_COUNT
	 * slots.
	 */
	public RackData(RackData rackData)
	{
		clearTiles();

		for(int i = 0; i < TILE_COUNT; i++)
		{
			TileData tile = rackData.getTiles()[i];
			if(tile == null)
				tiles[i] = null;
			else
				tiles[i] = new TileData(tile);
		}
	}

	/**
	 * @return true, rack index sınırlar içindeyse
	 */
	private boolean indexInBounds(int index)
	{
		return index >= 0 && index < TILE_COUNT;
	}

	/**
	 * Clears array by assigning null to all tile positions.
	 */
	public void clearTiles()
	{
		// An existing array is reused, so other holders of getTiles() see it being cleared.
		if(tiles == null)
			tiles = new TileData[TILE_COUNT];

		for(int i = 0; i < TILE_COUNT; i++)
			tiles[i] = null;
	}

	/**
	 * @param index position in rack
	 * @return true, is slot empty
	 */
	public boolean isEmptyAt(int index)
	{
		// Does no bounds check: an index outside 0–35 throws.
		return tiles[index] == null;
	}

	/**
	 * @return the count non-null index tiles
	 */
	public int tileCount()
	{
		int count = 0;
		for(TileData tile : tiles)
		{
			if(tile != null)
				count++;
		}

		return count;
	}

	/**
	 * @return list of tile objects
	 */
	public List<TileData> getTilesAsList()
	{
		List<TileData> list = new ArrayList<TileData>();
		for(TileData tile : tiles)
		{
			if(tile != null)
				list.add(tile);
		}
		return list;
	}

	/**
	 * @return the tiles
	 */
	public TileData[] getTiles()
	{
		return tiles;
	}

	/**
	 * @param index the index
	 * @return the tile at a given index
	 */
	public TileData getTileAt(int index)
	{
		return tiles[index];
	}

	/**
	 * @return the last tile if exactly one tile is remaining, null otherwise
	 */
	public TileData getLastRemainingTile()
	{
		// Returns a tile only when the rack holds exactly one.
		if(tileCount() != 1)
			return null;

		for(TileData el : tiles)
		{
			if(el != null)
				return el;
		}

		return null;
	}

	/**
	 * Adds tile to the empty slot with the highest index.
	 * First added item will be positioned at last index.
	 * After that, to be added item will be added on the left side of the already existing tiles.
	 *
	 * @param tile        tile to add
	 */
	public void addTile(TileData tile)
	{
		// Fills from the right. On an empty rack the first tile goes to 35 and the next to 34. On
		// a full rack nothing is added.
		for(int i = RackData.TILE_COUNT - 1; i >= 0; i--)
		{
			if(tiles[i] == null)
			{
				addTile(tile, i);
				break;
			}			
		}
	}

	/**
	 * Sets a tile on rack
	 * Does nothing if tile is null or index is out of bounds
	 *
	 * @param tile        data
	 * @param rackIndex the rack index
	 */
	public void addTile(TileData tile, int rackIndex)
	{
		// A null tile or an out-of-range index is ignored. An existing tile in the slot is
		// replaced.
		if(tile == null || !indexInBounds(rackIndex))
			return;

		tile.setPlace(TileData.TilePlace.RACK);
		tile.setRackIndex(rackIndex);
		tiles[rackIndex] = tile;

	}

	/**
	 * Removes tile on its rack index
	 *
	 * @param tile        data
	 */
	public void removeTile(TileData tile)
	{
		if(tile == null)
			return;
		removeTile(tile.rackIndex);
	}
	
	/**
	 * Removes tile on given rack index
	 *
	 * @param rackIndex the rack index
	 * @return the removed tile data if any, null if not
	 */
	public TileData removeTile(int rackIndex)
	{
		// Resets rackIndex to -1, but the tile's place is left unchanged.
		if(!indexInBounds(rackIndex))
			return null;

		TileData data = tiles[rackIndex];
		if(data != null)
			data.rackIndex = -1;
		tiles[rackIndex] = null;

		return data;
	}

	/**
	 * Set rack tile from index A to index B
	 * and change rackIndex field of removed tile from index A to index B
	 *
	 * @param from rack index
	 * @param to rack index
	 * @return true, if position changed
	 */
	public boolean changeTilePosition(int from, int to)
	{
		// Does no bounds check, so both indexes must be 0–35. If the target slot holds a tile, the
		// two tiles swap slots.
		if(tiles[from] == null)
			return false;

		TileData fromTile = tiles[from];
		fromTile.setRackIndex(to);
		tiles[from] = tiles[to];
		if(tiles[from] != null)
			tiles[from].setRackIndex(from);
		tiles[to] = fromTile;

		return true;
	}
}
