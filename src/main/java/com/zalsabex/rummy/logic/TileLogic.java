/*
 * Checks whether lists of colored tiles valued 1 to 13 form valid groups (same-color runs,
 * same-value sets of distinct colors, or pairs), scores such groups, and splits a hand into groups
 * plus leftover tiles. sortBySerialValue, sortBySerialLength and sortBySerialSize feed
 * sortBySerial, which first groups the real tiles. sortSerialWithJokers then tries every value and
 * color for each joker on the leftovers, and unused jokers are offered to the first groups. All
 * grouping bottoms out in sortSeqOrRepOneStep, rerun in passes on its own remains, and candidate
 * groupings are compared through TileResult scores. sortByDouble pairs tiles on its own path. No
 * static state is written, but several methods write joker values and colors into the caller's
 * TileData and reverse the caller's lists.
 */
package com.zalsabex.rummy.logic;

import com.zalsabex.rummy.model.TileData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TileLogic {

	/**
	 * Grouping modes for sortSeqOrRepOneStep: value mode chains same-color tiles whose values step
	 * by one, and length mode chains tiles of equal value.
	 */
	public final static int SORT_BY_VALUE = 0;
	public final static int SORT_BY_LENGTH = 1;

	/**
	 * The four colors sortSerialWithJokers tries for each joker, in this order; on equal scores
	 * the earlier color is kept.
	 */
	private final static String TILE_COLORS[] = { "black", "blue", "red", "yellow" };
	/**
	 * Windows of these arrays are matched against a candidate run; REVERSE_SET[k] is always 14 -
	 * NORMAL_SET[k].
	 */
	private final static int NORMAL_SET[] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
	private final static int REVERSE_SET[] = { 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1 };

	/**
	 * A sequential set has 3 to 13 tiles of one color with consecutive values, ascending or descending.
	 * Jokers match any position.
	 */
	public static boolean isValidSequentialSet(List<TileData> set) {

		// The 13-tile cap equals the length of NORMAL_SET, so the window below always fits: with n
		// = 13 - size, the last start index n reads up to index 12.
		if ((set.size() < 3) || (set.size() > TILE_SIZE)) {
			return false;
		}

		List<TileData> temp = new ArrayList<TileData>();

		// A null anywhere rejects the set; jokers are kept out of temp so only real tiles take
		// part in the color check.
		for (TileData inset : set) {
			if (inset == null) {
				return false;
			}
			if (!inset.isJoker) {
				temp.add(inset);
			}
		}
		// Each real tile must share the first real tile's color, ignoring case; the set needs at
		// least one non-joker for temp.get(0) to exist.
		TileData prev = temp.get(0);
		for (int i = 1; i < temp.size(); i++) {
			if (!prev.color.equalsIgnoreCase(temp.get(i).color)) {
				return false;
			}
		}
		// Slides a window of set.size() slots across 1 to 13: for start i, tile j must equal
		// NORMAL_SET[i + j] for an ascending run, or REVERSE_SET[i + j] in the second pass for a
		// descending one, while jokers match any slot. Example: red 5, joker, 7 matches at i = 4
		// against 5, 6, 7; red 7, joker, 5 matches REVERSE_SET at i = 6 against 7, 6, 5.
		for (int i = 0, n = NORMAL_SET.length - set.size(); i <= n; i++) {
			int matchCount = 0;
			for (int j = 0, k = i; j < set.size(); j++, k++) {

				TileData eachTile = set.get(j);
				int normValue = NORMAL_SET[k];

				if (eachTile.isJoker) {
					matchCount++;
				} else if (eachTile.value == normValue) {
					matchCount++;
				}
			}
			if (matchCount == set.size()) {
				return true;
			}
			matchCount = 0;
			for (int j = 0, k = i; j < set.size(); j++, k++) {

				TileData curTile = set.get(j);
				int revValue = REVERSE_SET[k];

				if (curTile.isJoker) {
					matchCount++;
				} else if (curTile.value == revValue) {
					matchCount++;
				}
			}
			if (matchCount == set.size()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A repetitive set has 3 or 4 tiles of the same value, each of a different color.
	 * 
	 */
	public static boolean isValidRepetitiveSet(List<TileData> set) {

		// Three or four tiles; jokers count as wildcards and are not checked.
		if ((set.size() < 3) || (set.size() > 4)) {
			return false;
		}
		List<TileData> temp = new ArrayList<TileData>();

		for (TileData inset : set) {
			if (inset == null) {
				return false;
			}
			if (!inset.isJoker) {
				temp.add(inset);
			}
		}
		// Sorting the real tiles by color puts equal colors next to each other, so checking
		// neighbours finds any repeated color, and the same neighbour check forces one shared
		// value. Only the copy is sorted, so the caller's order is kept. With no real tiles the
		// loop never runs and the set passes.
		Collections.sort(temp, COMPARATOR_TILE_COLOR);
		// for ascending order.

		for (int i = 0; i < temp.size() - 1; ++i) {
			TileData outerTile = temp.get(i);
			TileData nextTile = temp.get(i + 1);

			if (outerTile.color.equalsIgnoreCase(nextTile.color)
					|| outerTile.value != nextTile.value) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Accepts exactly two non-null tiles that either match by isEqualTo or include a joker, which
	 * pairs with anything.
	 */
	public static boolean isValidDoubleSet(List<TileData> set) {

		for (TileData tile : set) {
			if (tile == null) {
				return false;
			}
		}
		if (set.size() != 2) {
			return false;
		}
		if (set.get(0).isJoker || set.get(1).isJoker) {
			return true;
		}
		if (set.get(0).isEqualTo(set.get(1))) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * True only for a valid run that no ascending window fits. The ascending test wins, so joker,
	 * 5, joker, which fits 4, 5, 6, counts as ascending.
	 */
	public static boolean isReversedSequentialSet(List<TileData> set) {

		if (!isValidSequentialSet(set)) {
			return false;
		}
		for (int i = 0, n = NORMAL_SET.length - set.size(); i <= n; i++) {
			int matchCount = 0;
			for (int j = 0, k = i; j < set.size(); j++, k++) {

				TileData eachTile = set.get(j);
				int normValue = NORMAL_SET[k];
				if (eachTile.isJoker) {
					matchCount++;
				} else if (eachTile.value == normValue) {
					matchCount++;
				}
			}
			if (matchCount == set.size()) {
				return false; // not reverse
			}
		}
		return true; // reverse sequential set
	}

	public static boolean isSetContainsJoker(List<TileData> set) {
		for (TileData tile : set) {
			if (tile.isJoker) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes a concrete value, and for runs a color, into each joker while leaving isJoker set.
	 * Any list that fails the same-value check is handled as a run.
	 */
	public static void setJokerValueInSet(List<TileData> set) {

		if (!isSetContainsJoker(set)) {
			return;
		}
		if (!isValidRepetitiveSet(set)) {

			// A descending set is reversed in place, as in valueOfValidSeqSet, so that
			// jokerValueInSeqSet's ascending offsets hold.
			if (isReversedSequentialSet(set)) {
				Collections.reverse(set);
			}
			// Jokers take the color of the first real tile.
			String dummyColor = "";
			for (TileData tile : set) {
				if (!tile.isJoker) {
					dummyColor = tile.color;
					break;
				}
			}
			// Jokers are filled in index order; jokerValueInSeqSet skips tiles still flagged as
			// jokers, so a filled joker never becomes the reference. Example: joker, 5, joker, 7
			// becomes 4, 5, 6, 7.
			for (int i = 0; i < set.size(); ++i) {
				TileData tile = set.get(i);
				if (tile.isJoker) {
					tile.color = dummyColor;
					tile.value = jokerValueInSeqSet(set, i);
				}
			}
		} else {
			// In a same-value set each joker takes the first real tile's value; its color is left
			// as it was.
			for (int i = 0; i < set.size(); ++i) {
				TileData tile = set.get(i);
				if (tile.isJoker) {
					tile.value = jokerValueInRepSet(set);
				}
			}
		}
	}
	/**
	 * Counts from the first non-joker at index i: the joker sits jokerIndex - i places after it,
	 * so its value is that tile's value plus the offset, which is negative for jokers in front.
	 * The list must be in ascending order. Returns 0 when every tile is a joker.
	 */
	public static int jokerValueInSeqSet(List<TileData> set, int jokerIndex) {

		for (int i = 0; i < set.size(); ++i) {
			TileData tile = set.get(i);
			if (!tile.isJoker) {
				return tile.value + (jokerIndex - i);
			}
		}
		return 0;
	}

	/**
	 * Value of the first non-joker, or 0 when the list holds only jokers.
	 */
	public static int jokerValueInRepSet(List<TileData> set) {
		for (TileData tile : set) {
			if (!tile.isJoker) {
				return tile.value;
			}
		}
		return 0;
	}

	/**
	 * Reverses a descending run in the caller's list and writes each joker's value before adding
	 * it in, so jokers count at their slot's value. Example: 7, joker, 5 becomes 5, joker, 7, the
	 * joker gets 6 and the sum is 18.
	 */
	private static int valueOfValidSeqSet(List<TileData> set) {

		if (set.size() < 3) {
			return 0;
		}
		if (isReversedSequentialSet(set)) {
			Collections.reverse(set);
		}

		int setValue = 0;
		for (int i = 0; i < set.size(); ++i) {
			TileData tile = set.get(i);
			if (tile.isJoker) {
				tile.value = jokerValueInSeqSet(set, i);
			}
			setValue += tile.value;
		}
		return setValue;
	}

	/**
	 * Each joker takes the shared value, so blue 9, joker, red 9 sums to 27; lists shorter than
	 * three give 0.
	 */
	private static int valueOfValidRepSet(List<TileData> set) {

		if (set.size() < 3) {
			return 0;
		}
		int setValue = 0;
		for (int i = 0; i < set.size(); ++i) {
			TileData tile = set.get(i);
			if (tile.isJoker) {
				tile.value = jokerValueInRepSet(set);
			}
			setValue += tile.value;
		}
		return setValue;
	}

	/**
	 * Each list scores as a run if it passes the run check, else as a same-value set, else adds
	 * nothing. The helpers rewrite joker values and may reverse lists in place, so setList changes
	 * as a side effect.
	 */
	public static int valueOfSerialSets(List<List<TileData>> setList) {

		int totalValue = 0;

		for (List<TileData> set : setList) {
			if (isValidSequentialSet(set)) {
				totalValue += valueOfValidSeqSet(set);
			} else if (isValidRepetitiveSet(set)) {
				totalValue += valueOfValidRepSet(set);
			}
		}
		return totalValue;
	}

	/**
	 * Counts every tile in every list, valid group or not, jokers included.
	 */
	public static int numberOfTilesInSets(List<List<TileData>> setList) {
		int numOfTiles = 0;
		for (List<TileData> set : setList) {
			numOfTiles += set.size();
		}
		return numOfTiles;
	}

	/**
	 * Set-type codes for the five-argument sortBySerial; they share values with SORT_BY_VALUE and
	 * SORT_BY_LENGTH.
	 */
	public static final int SEQUENTIAL_SET_CODE = 0;
	public static final int REPETITIVE_SET_CODE = 1;
	/**
	 * Highest tile value and longest run; also the first value tried for a joker.
	 */
	private static final int TILE_SIZE = 13;

	/**
	 * Collections.sort is stable, so sorting with a value comparator and then with
	 * COMPARATOR_TILE_COLOR leaves tiles grouped by color with the value order kept inside each
	 * group; callers rely on this two-sort idiom.
	 */
	public static final Comparator<TileData> COMPARATOR_TILE_VALUE_ASCENDING = new Comparator<TileData>() {
		@Override
		public int compare(TileData tile1, TileData tile2) {
			int tile1Value = tile1.value;
			int tile2Value = tile2.value;
			return (tile1Value > tile2Value) ? 1 : ((tile1Value < tile2Value) ? -1 : 0);
		}
	};

	public static final Comparator<TileData> COMPARATOR_TILE_VALUE_DESCENDING = new Comparator<TileData>() {
		@Override
		public int compare(TileData tile1, TileData tile2) {
			int tile1Value = tile1.value;
			int tile2Value = tile2.value;
			return (tile1Value > tile2Value) ? -1 : ((tile1Value < tile2Value) ? 1 : 0);
		}
	};

	/**
	 * Lexicographic, case-sensitive order of color names.
	 */
	public static final Comparator<TileData> COMPARATOR_TILE_COLOR = new Comparator<TileData>() {
		@Override
		public int compare(TileData tile1, TileData tile2) {
			String tile1Color = tile1.color;
			String tile2Color = tile2.color;
			return tile1Color.compareTo(tile2Color);
		}
	};

	/**
	 * A maxSetSize of -1 can never equal a list size, so groups are not split by length.
	 */
	public static TileResult sortBySerialValue(List<TileData> tileList, int minSetSize) {
		return sortBySerial(tileList, minSetSize, -1, SORT_BY_VALUE);
	}

	public static TileResult sortBySerialLength(List<TileData> tileList, int minSetSize) {
		return sortBySerial(tileList, minSetSize, -1, SORT_BY_LENGTH);
	}

	/**
	 * Builds groups capped at three tiles, then tries to place each leftover onto a set: appended
	 * or prepended to form a valid run, and failing that as an extra member of a same-value set.
	 * Each trial adds the tile, tests, and removes it again, so a set is restored when the test
	 * fails. Each leftover joins at most one set and leaves remains through the iterator.
	 */
	public static TileResult sortBySerialSize(List<TileData> tileList, int minSetSize) {
		TileResult tileResult = sortBySerial(tileList, minSetSize, 3, SORT_BY_LENGTH);

		for (Iterator<TileData> it = tileResult.remains.iterator(); it.hasNext();) {
			TileData tile = it.next();
			boolean isInSet = false;
			for (List<TileData> set : tileResult.sets) {
				set.add(tile);
				if (isValidSequentialSet(set)) {
					it.remove();
					isInSet = true;
					break;
				}
				set.remove(set.size() - 1);
				set.add(0, tile);
				if (isValidSequentialSet(set)) {
					it.remove();
					isInSet = true;
					break;
				}
				set.remove(0);
			}
			if (!isInSet) {
				for (List<TileData> set : tileResult.sets) {
					set.add(tile);
					if (isValidRepetitiveSet(set)) {
						it.remove();
						break;
					}
					set.remove(set.size() - 1);
					set.add(0, tile);
					if (isValidRepetitiveSet(set)) {
						it.remove();
						break;
					}
					set.remove(0);
				}
			}
		}
		return tileResult;
	}

	/**
	 * Pairs identical tiles, then pairs leftover real tiles with jokers while jokers remain. Every
	 * result set holds two tiles; remains are the unmatched tiles and unused jokers.
	 */
	public static TileResult sortByDouble(List<TileData> tileList) {

		List<TileData> allInputTiles = new ArrayList<TileData>();
		List<TileData> availableTiles = new ArrayList<TileData>();
		List<TileData> jokersList = new ArrayList<TileData>();
		for (TileData tile : tileList) {
			if (tile == null) {
				continue;
			}
			if (tile.isJoker) {
				jokersList.add(tile);
			} else {
				availableTiles.add(tile);
			}
			allInputTiles.add(tile);
		}

		// Stable sorts: tiles end grouped by color with descending values, so identical tiles sit
		// side by side.
		Collections.sort(availableTiles, COMPARATOR_TILE_VALUE_DESCENDING);
		Collections.sort(availableTiles, COMPARATOR_TILE_COLOR);

		// group equal neighbouring tiles into pairs
		List<List<TileData>> pairList = new ArrayList<List<TileData>>();
		List<TileData> tempPair = new ArrayList<TileData>();
		int lastIndex = availableTiles.size() - 1;
		int i = 0;
		// A matching neighbour forms a two-tile list and both are skipped; otherwise cur goes into
		// a one-tile list. Only two-tile lists are kept below, so one-tile lists just mark
		// unpaired tiles.
		while (i < lastIndex) {
			TileData curTile = availableTiles.get(i);
			TileData nextTile = availableTiles.get(i + 1);
			if (curTile.isEqualTo(nextTile)) {
				tempPair.add(curTile);
				tempPair.add(nextTile);
				pairList.add(tempPair);
				i += 2;
				tempPair = new ArrayList<TileData>();
			} else {
				tempPair.add(curTile);
				pairList.add(tempPair);
				tempPair = new ArrayList<TileData>();
				i++;
			}
			if (i == lastIndex) {
				tempPair.add(nextTile);
				pairList.add(tempPair);
			}
		}

		TileResult tileResult = new TileResult(2);
		for (List<TileData> pair : pairList) {
			if (pair.size() == 2) {
				tileResult.sets.add(pair);
				for (TileData tile : pair) {
					allInputTiles.remove(tile);
				}
			}
		}

		// pair the remaining tiles with jokers, highest value first
		Collections.sort(allInputTiles, COMPARATOR_TILE_VALUE_DESCENDING);
		// Highest value first; jokers still in allInputTiles are skipped as partners and only
		// handed out from jokersList. Example: leftovers 11, 8, 3 with one joker give the pair 11
		// and joker.
		for (TileData tile : allInputTiles) {
			if (!tile.isJoker && jokersList.size() > 0) {
				List<TileData> pair = new ArrayList<TileData>();
				pair.add(tile);
				pair.add(jokersList.remove(0));
				tileResult.sets.add(pair);
			}
		}
		// Drops paired leftovers and the jokers used with them.
		for (List<TileData> set : tileResult.sets) {
			for (TileData tile : set) {
				allInputTiles.remove(tile);
			}
		}
		// The list was descending, so reversing gives ascending value order.
		Collections.reverse(allInputTiles);
		tileResult.remains = allInputTiles;
		return tileResult;
	}

	/**
	 * One grouping pass. With considerJokers false, jokers are held out of grouping but stay in
	 * allInputTiles and end in remains; with it true they are grouped by the value and color they
	 * carry. Groups shorter than minSetSize go back to remains.
	 */
	private static TileResult sortSeqOrRepOneStep(List<TileData> tileList, int minSetSize, int maxSetSize
			, int sortBy, boolean considerJokers) {

		List<TileData> allInputTiles = new ArrayList<TileData>();
		List<TileData> availableTiles = new ArrayList<TileData>();
		List<TileData> jokersList = new ArrayList<TileData>();
		for (TileData tile : tileList) {
			if (tile == null) {
				continue;
			}
			if (tile.isJoker && (!considerJokers)) {
				jokersList.add(tile);
			} else {
				availableTiles.add(tile);
			}
			allInputTiles.add(tile);
		}

		// sort by color, then drop duplicate tiles
		Collections.sort(availableTiles, COMPARATOR_TILE_VALUE_DESCENDING);
		Collections.sort(availableTiles, COMPARATOR_TILE_COLOR);

		// For each pair of identical neighbours the first copy is kept out of this pass and stays
		// in remains, so a later pass can group it.
		List<TileData> doubleTilesList = new ArrayList<TileData>();
		for (int i = 0; i < availableTiles.size() - 1; i++) {
			TileData curTile = availableTiles.get(i);
			TileData nextTile = availableTiles.get(i + 1);
			if (curTile.isEqualTo(nextTile)) {
				doubleTilesList.add(curTile);
			}
		}

		for (TileData tile : doubleTilesList) {
			availableTiles.remove(tile);
		}

		// Length mode re-sorts so tiles are grouped by value, highest first, with colors in order
		// inside each value.
		if (sortBy == SORT_BY_LENGTH) {
			Collections.sort(availableTiles, COMPARATOR_TILE_COLOR);
			Collections.sort(availableTiles, COMPARATOR_TILE_VALUE_DESCENDING);
		}
		List<List<TileData>> serialList = new ArrayList<List<TileData>>();
		List<TileData> tempSerial = new ArrayList<TileData>();
		// The current tile joins tempSerial, and the list is closed when the next tile does not
		// continue it (same color and one lower in value mode, same value in length mode) or once
		// it reaches maxSetSize; at the last pair the next tile is added and the list closed.
		// Example in value mode: red 9, 8, 7, 5 gives 9, 8, 7 and 5. With fewer than two tiles
		// nothing is grouped.
		for (int i = 0; i < availableTiles.size() - 1; i++) {
			TileData curTile = availableTiles.get(i);
			TileData nextTile = availableTiles.get(i + 1);
			if (sortBy == SORT_BY_VALUE
					&& curTile.color.equalsIgnoreCase(nextTile.color)
					&& (curTile.value == (nextTile.value + 1))) {
				// add the tile into tempSerial
				tempSerial.add(curTile);
			}
			else if (sortBy == SORT_BY_LENGTH
					&& (curTile.value == nextTile.value)) {
				tempSerial.add(curTile);
			}
			else {
				tempSerial.add(curTile);
				// add the 'tempSerial' into 'serialList'
				serialList.add(tempSerial);
				// get new tempSerial
				tempSerial = new ArrayList<TileData>();
			}
			if (tempSerial.size() == maxSetSize) {
				// add tempSerial to serialList
				serialList.add(tempSerial);
				// create new tempSerial;
				tempSerial = new ArrayList<TileData>();
			}
			if (i == (availableTiles.size() - 2)) { // last iteration
				tempSerial.add(nextTile);
				serialList.add(tempSerial);
			}
		}

		TileResult tileResult = new TileResult(minSetSize);

		// Runs were built descending and are reversed to ascending; with minSetSize 3 the example
		// keeps 7, 8, 9 and leaves 5 in remains.
		for (List<TileData> set : serialList) {
			if (set.size() >= minSetSize) {
				if (sortBy == SORT_BY_VALUE) {
					Collections.reverse(set);
				}
				tileResult.sets.add(set);
				for (TileData tile : set) {
					allInputTiles.remove(tile);
				}
			}
		}

		// put remaining tiles here
		Collections.sort(allInputTiles, COMPARATOR_TILE_VALUE_ASCENDING);
		tileResult.remains = allInputTiles;

		return tileResult;
	}

	/**
	 * The second pass runs on the first pass's remains, so copies held back as duplicates can form
	 * their own sets. destroy only clears tileResult2's references; the remains list it produced
	 * lives on in tileResult1.
	 */
	private static TileResult sortSeqOrRepTwoStep(List<TileData> tileList, int minSetSize, int maxSetSize
			, int sortBy, boolean considerJokers) {
		TileResult tileResult1 = sortSeqOrRepOneStep(tileList, minSetSize, maxSetSize, sortBy, considerJokers);

		TileResult tileResult2 = sortSeqOrRepOneStep(tileResult1.remains, minSetSize, maxSetSize, sortBy, considerJokers);

		tileResult1.sets.addAll(tileResult2.sets);
		tileResult1.remains = tileResult2.remains;
		tileResult2.destroy();
		return tileResult1;
	}

	/**
	 * Like the two-pass version, with a third pass on what is still left.
	 */
	private static TileResult sortSeqOrRepThreeStep(List<TileData> tileList, int minSetSize, int maxSetSize
			, int sortBy, boolean considerJokers) {
		TileResult tileResult1 = sortSeqOrRepOneStep(tileList, minSetSize, maxSetSize, sortBy, considerJokers);

		TileResult tileResult2 = sortSeqOrRepOneStep(tileResult1.remains, minSetSize, maxSetSize, sortBy, considerJokers);

		tileResult1.sets.addAll(tileResult2.sets);
		tileResult1.remains = tileResult2.remains;

		TileResult tileResult3 = sortSeqOrRepOneStep(tileResult1.remains, minSetSize, maxSetSize, sortBy, considerJokers);

		tileResult1.sets.addAll(tileResult3.sets);
		tileResult1.remains = tileResult3.remains;

		tileResult2.destroy(); tileResult3.destroy();

		return tileResult1;
	}

	/**
	 * Builds two candidates from the full tileList: value mode then length mode on the leftovers,
	 * and length mode then value mode. The one with the larger sum of tile values in its sets
	 * wins, the first on a tie.
	 */
	private static TileResult sortSerialByValue(List<TileData> tileList, int minSetSize, int maxSetSize
			, boolean considerJokers) {

		// first sort by value
		TileResult tileResult1 = sortSeqOrRepTwoStep(tileList, minSetSize, maxSetSize, SORT_BY_VALUE, considerJokers);

		// second- sort by length (using the remaining tiles from above)
		TileResult tileResult2 = sortSeqOrRepTwoStep(tileResult1.remains, minSetSize, maxSetSize, SORT_BY_LENGTH, considerJokers);
		tileResult1.sets.addAll(tileResult2.sets);
		tileResult1.remains = tileResult2.remains;
		tileResult2.destroy();

		TileResult tileResult3 = sortSeqOrRepTwoStep(tileList, minSetSize, maxSetSize, SORT_BY_LENGTH, considerJokers);
		TileResult tileResult4 = sortSeqOrRepTwoStep(tileResult3.remains, minSetSize, maxSetSize, SORT_BY_VALUE, considerJokers);
		tileResult3.sets.addAll(tileResult4.sets);
		tileResult3.remains = tileResult4.remains;
		tileResult4.destroy();

		if (tileResult1.valueOfSetsWithCertainJokers() >= tileResult3.valueOfSetsWithCertainJokers()) {
			tileResult3.destroy();
			return tileResult1;
		} else {
			tileResult1.destroy();
			return tileResult3;
		}
	}

	// serial by length
	private static TileResult sortSerialByLength(List<TileData> tileList, int minSetSize, int maxSetSize
			, boolean considerJokers) {

		// first sort by value
		TileResult tileResult1 = sortSeqOrRepTwoStep(tileList, minSetSize, maxSetSize, SORT_BY_VALUE, considerJokers);

		// second- sort by length (using the remaining tiles from above)
		TileResult tileResult2 = sortSeqOrRepTwoStep(tileResult1.remains, minSetSize, maxSetSize, SORT_BY_LENGTH, considerJokers);
		tileResult1.sets.addAll(tileResult2.sets);
		tileResult1.remains = tileResult2.remains;
		tileResult2.destroy();

		TileResult tileResult3 = sortSeqOrRepTwoStep(tileList, minSetSize, maxSetSize, SORT_BY_LENGTH, considerJokers);
		TileResult tileResult4 = sortSeqOrRepTwoStep(tileResult3.remains, minSetSize, maxSetSize, SORT_BY_VALUE, considerJokers);
		tileResult3.sets.addAll(tileResult4.sets);
		tileResult3.remains = tileResult4.remains;
		tileResult4.destroy();

		// Same two candidates as sortSerialByValue, but the one with more tiles placed in sets
		// wins, the first on a tie.
		if (tileResult1.tileCountInSets() >= tileResult3.tileCountInSets()) {
			tileResult3.destroy();
			return tileResult1;
		} else {
			tileResult1.destroy();
			return tileResult3;
		}
	}

	/**
	 * sort serial including Joker tiles.
	 */
	private static TileResult sortSerialWithJokers(List<TileData> tileList, int minSetSize, int maxSetSize, int sortBy) {

		// Jokers and real tiles are split; nulls are skipped.
		List<TileData> jokerTiles = new ArrayList<TileData>();
		List<TileData> availableTiles = new ArrayList<TileData>();
		for (TileData tile : tileList) {
			if (tile == null) {
				continue;
			}
			if (tile.isJoker) {
				jokerTiles.add(tile);
			} else {
				availableTiles.add(tile);
			}
		}
		if (jokerTiles.isEmpty()) {
			if (sortBy == SORT_BY_VALUE) {
				return sortSerialByValue(availableTiles, minSetSize, maxSetSize, false);
			} else {
				return sortSerialByLength(availableTiles, minSetSize, maxSetSize, false);
			}
		}

		// Each joker is tried as every value from 13 down to 1 in each of the four colors: a dummy
		// tile with that value and color joins the real tiles and the hand is grouped with jokers
		// counted. The best score (tile value sum in value mode, tile count in length mode) is
		// kept, and only a strictly higher score replaces it, so ties go to the higher value, then
		// the earlier color.
		for (Iterator<TileData> jokerIt = jokerTiles.iterator(); jokerIt.hasNext();) { // to assign value and color to each joker.
			TileData joker = jokerIt.next();
			int maxLengthOfSet = 0;
			String jokerTileColor = null;
			int jokerTileValue = -1;
			TileData dummyTile = new TileData();
			List<TileData> tempTiles = new ArrayList<TileData>();
			TileResult tempTileResult = null;

			for (int i = TILE_SIZE; i > 0; --i) {
				int j = 0;
				while (j < TILE_COLORS.length) {
					dummyTile.value = i;
					dummyTile.color = TILE_COLORS[j];
					tempTiles.addAll(availableTiles);
					tempTiles.add(dummyTile);

					if (sortBy == SORT_BY_VALUE) {
						tempTileResult = sortSerialByValue(tempTiles, minSetSize, maxSetSize, true);
						int valueOfTiles = tempTileResult.valueOfSetsWithCertainJokers(); // considering jokers
						if (valueOfTiles > maxLengthOfSet) {
							maxLengthOfSet = valueOfTiles;
							jokerTileColor = TILE_COLORS[j];
							jokerTileValue = i;
						}
					} else {
						tempTileResult = sortSerialByLength(tempTiles, minSetSize, maxSetSize, true);
						int tileCountInSet = tempTileResult.tileCountInSets();
						if (tileCountInSet > maxLengthOfSet) {
							maxLengthOfSet = tileCountInSet;
							jokerTileColor = TILE_COLORS[j];
							jokerTileValue = i;
						}
					}
					tempTiles.clear();
					tempTileResult.destroy();
					j++;
				}
			}
			// A joker is placed only if some trial scored above 0; it then carries that value and
			// color, keeps isJoker, and joins availableTiles so later jokers are tried against it.
			// Unplaced jokers stay in jokerTiles.
			if (jokerTileColor != null) {
				joker.value = jokerTileValue;
				joker.color = jokerTileColor;
				availableTiles.add(joker);
				jokerIt.remove();
			}
		}
		// final sort
		TileResult tileResult;
		if (sortBy == SORT_BY_VALUE) {
			tileResult = sortSerialByValue(availableTiles, minSetSize, maxSetSize, true);
		} else {
			tileResult = sortSerialByLength(availableTiles, minSetSize, maxSetSize, true);
		}

		// Jokers no trial could use go to remains unchanged.
		for (TileData tile : jokerTiles) {
			tileResult.remains.add(tile);
		}
		return tileResult;
	}

	/**
	 * The first grouping ignores jokers, which land in remains; sortSerialWithJokers then builds
	 * more sets from those leftovers. Jokers still unused are offered to the first-pass sets, and
	 * any that fit nowhere return to remains.
	 */
	private static TileResult sortBySerial(List<TileData> tileList, int minSetSize, int maxSetSize
			, int sortedBy) {
		TileResult tileResult1 = sortedBy == SORT_BY_VALUE ? sortSerialByValue(tileList, minSetSize, maxSetSize, false)
				: sortSerialByLength(tileList, minSetSize, maxSetSize, false);
		TileResult tileResult2 = sortSerialWithJokers(tileResult1.remains, minSetSize, maxSetSize, sortedBy);

		List<TileData> usingJokers = new ArrayList<TileData>();
		for (Iterator<TileData> it = tileResult2.remains.iterator(); it.hasNext(); ) {
			TileData tile = it.next();
			if (tile.isJoker) {
				usingJokers.add(tile);
				it.remove();
			}
		}
		// addJokersToSets removes each joker it places from usingJokers, so only unplaced jokers
		// are added back below.
		addJokersToSets(tileResult1.sets, usingJokers);
		tileResult1.sets.addAll(tileResult2.sets);
		tileResult1.remains = tileResult2.remains;
		tileResult1.remains.addAll(usingJokers);

		return tileResult1;
	}

	/**
	 * Like the four-argument form, but the first pass uses setTypeCode as the grouping mode:
	 * SEQUENTIAL_SET_CODE builds runs and REPETITIVE_SET_CODE builds same-value groups.
	 */
	private static TileResult sortBySerial(List<TileData> tileList, int minSetSize, int maxSetSize
			, int setTypeCode, int sortedBy) {
		TileResult tileResult1 = sortSeqOrRepTwoStep(tileList, minSetSize, maxSetSize, setTypeCode, false);
		TileResult tileResult2 = sortSerialWithJokers(tileResult1.remains, minSetSize, maxSetSize, sortedBy);

		List<TileData> usingJokers = new ArrayList<TileData>();
		for (Iterator<TileData> it = tileResult2.remains.iterator(); it.hasNext(); ) {
			TileData tile = it.next();
			if (tile.isJoker) {
				usingJokers.add(tile);
				it.remove();
			}
		}
		addJokersToSets(tileResult1.sets, usingJokers);
		tileResult1.sets.addAll(tileResult2.sets);
		tileResult1.remains = tileResult2.remains;
		tileResult1.remains.addAll(usingJokers);

		return tileResult1;
	}

	/**
	 * Gives each set at most one joker, in list order, until jokers run out: the joker is tried at
	 * the end, then at the front, kept where the set passes either check and taken back out
	 * otherwise.
	 */
	private static void addJokersToSets(List<List<TileData>> sets, List<TileData> jokers) {

		if (jokers.isEmpty()) {
			return;
		}
		for (List<TileData> set : sets) {
			if (jokers.isEmpty()) {
				break;
			} else {
				set.add(jokers.get(0));
				if (isValidSequentialSet(set) || isValidRepetitiveSet(set)) {
					jokers.remove(0);
					continue;
				}
				set.remove(set.size() - 1);
				set.add(0, jokers.get(0));
				if (isValidRepetitiveSet(set) || isValidSequentialSet(set)) {
					jokers.remove(0);
					continue;
				}
				set.remove(0);
			}
		}
	}
}
