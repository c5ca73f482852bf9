package com.zalsabex.rummy.model;

public class TileData
{
	public static enum TilePlace
	{
		NONE, POOL, RACK, BOARD
	}

	public static final String COLOR_BACK = "back";
	public static final String COLOR_JOKER = "joker";

	public int tileId;
	public int value;
	public String color;
	public boolean isJoker;
	public TilePlace place;
	public int rackIndex;
	public int boardIndexRow;
	public int boardIndexCol;

	public TileData()
	{
		color = COLOR_BACK;
		// -1 marks a value that is not a number: a hidden back tile, or a joker.
		value = -1;
		place = TilePlace.POOL;
		// -1 indexes mean the tile is not on the rack or the board.
		rackIndex = -1;
		boardIndexRow = -1;
		boardIndexCol = -1;
	}

	public TileData(String color, int value)
	{
		this.color = color;
		this.value = value;
		this.place = TilePlace.POOL;
		rackIndex = -1;
		boardIndexRow = -1;
		boardIndexCol = -1;
	}

	public TileData(boolean isJoker)
	{
		this();
		if(isJoker)
			setAsJoker();
	}

	public TileData(TileData tile)
	{
		// All fields are copied. color is a String, so sharing it is harmless.
		this.tileId = tile.tileId;
		this.value = tile.value;
		this.color = tile.color;
		this.isJoker = tile.isJoker;
		this.place = tile.place;
		this.rackIndex = tile.rackIndex;
		this.boardIndexRow = tile.boardIndexRow;
		this.boardIndexCol = tile.boardIndexCol;
	}

	public void setTileId(int tileId)
	{
		this.tileId = tileId;
	}

	public void setPlace(TilePlace place)
	{
		this.place = place;
		// Leaving the rack always clears rackIndex. Board indexes are not touched.
		if(place != TilePlace.RACK)
			rackIndex = -1;
	}

	public void setRackIndex(int rackIndex)
	{
		this.rackIndex = rackIndex;
	}

	public void setAsJoker()
	{
		this.color = COLOR_JOKER;
		this.value = -1;
		this.isJoker = true;
	}

	/**
	 * Checks object for properties of value and color (case-insensitive).
	 * tileId is not checked.
	 * To verify two tiles to be the same use {@link TileData#isEqualById(TileData)}.
	 *
	 * @param tile the tile
	 * @return true if this tile is equal to another
	 */
	public boolean isEqualTo(TileData tile)
	{
		// Two jokers always compare equal, since both have value -1 and colour "joker". A null
		// tile throws.
		if(this.value != tile.value)
			return false;
		return this.color.equalsIgnoreCase(tile.color);
	}

	/**
	 * @param tile      tile data to compare
	 * @return          true if tile.tileId is equal or false
	 */
	public boolean isEqualById(TileData tile)
	{
		return this.tileId == tile.tileId;
	}
}
