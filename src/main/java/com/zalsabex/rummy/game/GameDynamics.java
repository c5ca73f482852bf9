/*
 * Holds the game's economy: a fixed table list, random bot gold and level, the split of a bet
 * between pot and stake, the XP curve and random bonus and video rewards. All methods are static,
 * and only getTables writes state, into the shared TABLES entries.
 */
package com.zalsabex.rummy.game;

import com.badlogic.gdx.math.MathUtils;
import com.zalsabex.rummy.model.TableData;

import java.util.ArrayList;
import java.util.List;

public final class GameDynamics {

    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour.
     */
    public static final long BONUS_MILLIS = 60 * 60 * 1000;

    /**
     * Percent of a bet sent to the pot; betCount keeps the remaining 80.
     */
    public static final int POT_PERCENTAGE = 20;

    public static final int XP_FOR_WIN = 12;
    public static final int XP_FOR_LOSE = 4;
    public static final int XP_FOR_DRAW = 6;


    /**
     * Levels ascend with gaps (no 6, 8, 10...), so a level can match no entry.
     */
    public static final TableData[] TABLES = new TableData[]{
            new TableData(1, 10, 50, 10),
            new TableData(2, 30, 100, 10),
            new TableData(3, 50, 200, 10),
            new TableData(4, 50, 300, 50),
            new TableData(5, 100, 500, 50),

            new TableData(7, 100, 800, 100),
            new TableData(9, 200, 1000, 100),
            new TableData(11, 300, 2000, 100),
            new TableData(13, 500, 3000, 500),
            new TableData(15, 1000, 5000, 500),

            new TableData(17, 2000, 10000, 1000),
            new TableData(20, 5000, 20000, 1000),
            new TableData(25, 10000, 30000, 1000),
            new TableData(30, 20000, 40000, 2000),
            new TableData(35, 30000, 50000, 2000),

            new TableData(40, 40000, 60000, 5000),
            new TableData(45, 50000, 75000, 5000),
            new TableData(50, 100000, 200000, 10000),
            new TableData(60, 200000, 300000, 10000),
            new TableData(70, 300000, 400000, 10000),

            new TableData(80, 400000, 500000, 10000),
            new TableData(90, 500000, 800000, 50000),
            new TableData(100, 500000, 1000000, 50000),
            new TableData(101, 500000, 2000000, 100000),
            new TableData(120, 1000000, 10000000, 1000000),

            new TableData(140, 10000000, 100000000, 10000000),
    };

    /**
     * Takes the minBet of the table whose level matches exactly, and falls back to the first table
     * for any other level. MathUtils.random(int, int) is inclusive, so the result is minBet times
     * 90 to 150.
     */
    public static long randomBotGolds(int userLevel) {
        for (int i = 0; i < TABLES.length; i++) {
            if (TABLES[i].level == userLevel) {
                int min = 90;
                int max = 150;
                return TABLES[i].minBet * MathUtils.random(min, max);
            }
        }

        int min = 90;
        int max = 150;
        return TABLES[0].minBet * MathUtils.random(min, max);
    }

	/**
	 * Inclusive range: level 5 gives 5, 6 or 7.
	 */
	public static int randomBotLevel(int userLevel) {
		return MathUtils.random(userLevel, userLevel + 2);
	}

    /**
     * Integer math truncates the share before multiplying: bet 100 gives (2000/100)*4 = 80, while
     * bet 7 gives (140/100)*4 = 4.
     */
    public static long potCount(long bet) {
        return (bet * POT_PERCENTAGE / 100) * 4;
    }

    /**
     * Bet 100 gives 80; bet 7 gives 560/100 = 5.
     */
    public static long betCount(long bet) {
        return bet * (100 - POT_PERCENTAGE) / 100;
    }

    /**
     * Bet 100 gives 4 * 80 = 320.
     */
    public static long totalBetCount(long bet) {
        return betCount(bet) * 4;
    }

    /**
     * Adds the shared TABLES objects, not copies, so each call overwrites tableId and unlocked for
     * every list returned earlier.
     */
    public static List<TableData> getTables(int userLevel) {
        List<TableData> tables = new ArrayList<TableData>();
        for (int i = 0; i < TABLES.length; i++) {
            TABLES[i].tableId = i;
            TABLES[i].unlocked = userLevel >= TABLES[i].level;
            tables.add(TABLES[i]);
        }
        return tables;
    }

    /**
     * Grows with the square root: level 2 needs ceil(70.71) = 71, level 4 needs 100.
     */
    public static int totalXpToNextLevel(int level) {
        return (int) Math.ceil(50 * Math.sqrt(level));
    }

    /**
     * Level 1 draws 15..30, so the bonus is 150..300.
     */
    public static long getBonus(int level) {
        return MathUtils.random(level + 14, level * 2 + 28) * 10;
    }

    /**
     * Level 1 draws 20..31, giving 200..310.
     */
    public static long getVideoReward(int level) {
		return MathUtils.random(level + 19, level * 3 + 28) * 10;
    }
}
