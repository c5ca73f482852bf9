/*
 * Holds the outcome of grouping tiles: the sets formed, the tiles left over, and the minimum set
 * size used. TileLogic fills both lists and uses the scoring helpers here to pick between
 * candidate groupings.
 */
package com.zalsabex.rummy.logic;

import com.zalsabex.rummy.model.TileData;

import java.util.ArrayList;
import java.util.List;

public class TileResult {
	public List<List<TileData>> sets;
	public List<TileData> remains;
	public int minSetSize;

	public TileResult() {
		sets = new ArrayList<List<TileData>>();
		remains = new ArrayList<TileData>();
		minSetSize = 0;
	}

	public TileResult(int minSetSize) {
		this();
		this.minSetSize = minSetSize;
	}

	/**
	 * Returns the first set with at least the given size, preferring one with a joker at either end.
	 * */
	public List<TileData> getFirstSetWithMinSize(int size) {

		// The first loop keeps the earliest set that is large enough; the second returns instead
		// the earliest such set with a joker at either end. Returns null when no set qualifies.
		List<TileData> firstSet = null;
		for (int i = 0; i < sets.size(); ++i) {
			if (sets.get(i).size() >= size) {
				firstSet = sets.get(i);
				break;
			}
		}
		for (int i = 0; i < sets.size(); ++i) {
			List<TileData> set = sets.get(i);
			int setSize = set.size();
			if (setSize >= size) {

				if (set.get(0).isJoker || set.get(setSize - 1).isJoker) {
					return set;
				}
			}
		}
		return firstSet;
	}

	/**
	 * Returns the last set with at least the given size, preferring one with a joker at either end.
	 * */
	public List<TileData> getLastSetWithMinSize(int size) {

		// Same rule, scanning from the end.
		List<TileData> lastSet = null;
		for (int i = sets.size() - 1; i >= 0; --i) {
			if (sets.get(i).size() >= size) {
				lastSet = sets.get(i);
				break;
			}
		}
		for (int i = sets.size() - 1; i >= 0; --i) {
			List<TileData> set = sets.get(i);
			int setSize = set.size();
			if (setSize >= size) {

				if (set.get(0).isJoker || set.get(setSize - 1).isJoker) {
					return set;
				}
			}
		}
		return lastSet;
	}

	public boolean containsSetWithSize(int size) {
		for (List<TileData> set : sets) {
			if (set.size() == size) {
				return true;
			}
		}
		return false;
	}

	public int numberOfSetWithSize(int size) {
		int totalSet = 0;
		for (List<TileData> set : sets) {
			if (set.size() == size) {
				++totalSet;
			}
		}
		return totalSet;
	}

	public int numberOfSetBiggerFrom(int size) {
		int totalSet = 0;
		for (List<TileData> set : sets) {
			if (set.size() > size) {
				++totalSet;
			}
		}
		return totalSet;
	}

	/**
	 * Jokers count at whatever value they carry, such as one written by sortSerialWithJokers.
	 */
	public int valueOfSetsWithCertainJokers() {
		int value = 0;
		for (List<TileData> set : sets) {
			for (TileData tile : set) {
				value += tile.value;
			}
		}
		return value;
	}

	public int tileCountInSets() {
		int tileCount = 0;
		for (List<TileData> set : sets) {
			tileCount += set.size();
		}
		return tileCount;
	}

	public int totalTileCount() {
		return tileCountInSets() + remains.size();
	}

	/**
	 * Clears only this object's references; lists already handed to another result stay usable,
	 * but later calls on this object hit null fields.
	 */
	public void destroy() {
		sets = null;
		remains = null;
	}
}
