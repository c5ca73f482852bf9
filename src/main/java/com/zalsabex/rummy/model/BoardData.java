package com.zalsabex.rummy.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Holds the board grid (8 rows by 23 columns, 184 cells) and a stack of tile groups. A null cell
 * is an empty cell.
 */
public class BoardData
{
	/**  The Connstant:  row size of board */
	public static final int ROW_SIZE = 8;
	/**  The Connstant:  col size of board */
	public static final int COL_SIZE = 23;
	/**  The two dimensional array:  tiles in board */
	public TileData[][] tiles;
	/**  The Stack:  stack for append new tile on board */
	public Stack<List<TileData>> stack;

	/**
	 * Instantiates a new board data.
	 */
	public BoardData()
	{
		// init must run first, because clearTiles uses both the array and the stack.
		init();
		clearTiles(true);
	}

	/**
	 * Inits the.
	 */
	private void init()
	{
		tiles = new TileData[ROW_SIZE][COL_SIZE];
		stack = new Stack<List<TileData>>();
	}

	/**
	 * Gets the tile count.
	 *
	 * @return the tile count
	 */
	public int getTileCount()
	{
		int count = 0;
		for(TileData[] rowTiles : tiles)
			for(TileData tile : rowTiles)
				if(tile != null)
					count++;
		return count;
	}

	/**
	 * Gets the tiles as list.
	 *
	 * @return the tiles as list
	 */
	public List<TileData> getTilesAsList()
	{
		// The list is new, but it holds the same tile objects as the grid, in row-major order.
		List<TileData> list = new ArrayList<TileData>();
		for(TileData[] rowTiles : tiles)
			for(TileData tile : rowTiles)
				if(tile != null)
					list.add(tile);
		return list;
	}

	/**
	 * Clear tiles.
	 *
	 * @param clearStk the clear stk
	 */
	public void clearTiles(boolean clearStk)
	{
		// When the stack is kept, the pushed groups can still refer to tiles that are no longer on
		// the board.
		if(clearStk)
			stack.clear();

		for(int row = 0; row < ROW_SIZE; row++)
		{
			for(int col = 0; col < COL_SIZE; col++)
			{
				tiles[row][col] = null;
			}
		}
	}

	/**
	 * Index'ler dizinin hangi elamanı veya içinde tutulan nesneyi gösteriyor
	 *
	 * @param tile : settilecek tile
	 * @param boardIndexRow : board üzerindeki satır konumu
	 * @param boardIndexCol : board üzerindeki sütun konumu
	 */
	public void addTile(TileData tile, int boardIndexRow, int boardIndexCol)
	{
		// A null tile or an out-of-range cell is ignored. Any tile already in the cell is
		// replaced, and that tile's indexes are left as they were.
		if(tile == null || !indexesInBounds(boardIndexRow, boardIndexCol))
			return;

		tile.boardIndexRow = boardIndexRow;
		tile.boardIndexCol = boardIndexCol;
		tiles[boardIndexRow][boardIndexCol] = tile;
	}

	/**
	 * Removes the tile and return.
	 *
	 * @param row the row
	 * @param col the col
	 * @return the tile data
	 */
	public TileData removeTile(int row, int col)
	{
		// Returns null both for an out-of-range cell and for an empty one. The removed tile's
		// indexes are reset to -1.
		if(!indexesInBounds(row, col))
			return null;

		TileData tile = tiles[row][col];
		if(tile != null)
		{
			tile.boardIndexRow = -1;
			tile.boardIndexCol = -1;
		}
		tiles[row][col] = null;
		return tile;
	}

	/**
	 * Removes the given tile
	 *
	 * @param tile the tile
	 */
	public void removeTile(TileData tile)
	{
		// The lookup uses the tile's stored indexes. A tile already at -1 is out of range, so
		// nothing changes.
		removeTile(tile.boardIndexRow, tile.boardIndexCol);
	}

	/**
	 * Remove given tile only
	 * ! tile border index's (boardIndexRow,boardIndexCol) will not changed
	 * 
	 * @param tile
	 */
	public void removeTileOnly(TileData tile)
	{
		// The tile keeps its old indexes, so it can be put back at the same cell later.
		int row = tile.boardIndexRow;
		int col = tile.boardIndexCol;
		if(!indexesInBounds(row, col))
			return;
		tiles[row][col] = null;
	}

	/**
	 * Removes given tile from stack.
	 *
	 * @param tile the tile
	 */
	public void removeTileFromStack(TileData tile)
	{
		// Only the first group holding the tile is changed. A group left empty is removed through
		// the iterator, so popTile never returns it.
		Iterator<List<TileData>> stackIter = stack.iterator();
		while(stackIter.hasNext())
		{
			List<TileData> list = stackIter.next();
			if(list.contains(tile))
			{
				list.remove(tile);
				if(list.isEmpty())
					stackIter.remove();
				break;
			}
		}
	}

	/**
	 * Push tile to stack.
	 *
	 * @param tile the tile
	 */
	public void pushTile(TileData tile)
	{
		List<TileData> tiles = new ArrayList<TileData>();
		tiles.add(tile);
		stack.push(tiles);
	}

	/**
	 * Push tiles to stack.
	 *
	 * @param tiles the tiles
	 */
	public void pushTile(List<TileData> tiles)
	{
		// The caller's list itself is stored. Later changes to that list show up in the stack, and
		// removeStack or ready will clear it.
		stack.push(tiles);
	}

	/**
	 * Pop tile from stack.
	 *
	 * @return the last pushed tiles, null if stack is empty
	 */
	public List<TileData> popTile()
	{
		if(stack.isEmpty())
			return null;
		return stack.pop();
	}

	/**
	 * Removes from stack.
     * Remove all tiles.
	 *
	 */
	public void removeStack()
	{
		for(List<TileData> list : stack)
			list.clear();
		stack.clear();
	}

	/**
	 * Backup to.
	 *
	 * @param boardData data
	 */
	public void backupTo(BoardData boardData)
	{
		// This is a shallow copy: both boards share the same tile objects. The target's stack is
		// emptied, and the tiles' indexes are not touched.
		boardData.clearTiles(true);
		for(int row = 0; row < ROW_SIZE; row++)
			for(int col = 0; col < COL_SIZE; col++)
				boardData.tiles[row][col] = tiles[row][col];
	}

	/**
	 * Backup from.
	 *
	 * @param boardData data
	 */
	public void backupFrom(BoardData boardData)
	{
		// This board's own stack is kept. addTile skips empty cells and rewrites each tile's
		// indexes to the cell it lands in.
		clearTiles(false);
		for(int row = 0; row < ROW_SIZE; row++)
			for(int col = 0; col < COL_SIZE; col++)
				addTile(boardData.tiles[row][col], row, col);
	}

    /**
     * Sets all board tiles placement to {@link TileData.TilePlace#BOARD}
     * Clear stack
     */
    public void ready()
    {
        // Marks every tile on the grid as BOARD, then drops all pushed groups, clearing the
        // grouped lists as well.
        for(TileData[] rowTiles : tiles)
            for(TileData tile : rowTiles)
                if(tile != null)
                    tile.place = TileData.TilePlace.BOARD;
        for(List<TileData> list : stack)
            list.clear();
        stack.clear();
    }

	/**
	 * 2D dizideki index sınır değerleri kontrol eden methot
	 *
	 * @param row: satır index
	 * @param col: sütun index
	 * @return true, eğer indexler sınırların içindeyse
	 */
	private boolean indexesInBounds(int row, int col)
	{
		return row >= 0 && row < ROW_SIZE && col >= 0 && col < COL_SIZE;
	}
}
