/*
 * Describes a betting table by level, bet range, step size and current bet; both argument
 * constructors start betCount at minBet.
 */
package com.zalsabex.rummy.model;

public class TableData
{
	public int tableId;
	public long minBet;
	public long maxBet;
	public float stepSize;
	public long betCount;
	public int level;
	public boolean unlocked;
	
	public TableData()
	{}

	public TableData(int level, long minBet, long maxBet)
	{
		this.level = level;
		this.minBet = minBet;
		this.maxBet = maxBet;
		// Without an explicit step, the whole range is one step: minBet 100 and maxBet 500 give
		// stepSize 400.
		this.stepSize = (maxBet - minBet);
		this.betCount = minBet;
	}

	public TableData(int level, long minBet, long maxBet, long step)
	{
		this.level = level;
		this.minBet = minBet;
		this.maxBet = maxBet;
		this.stepSize = step;
		this.betCount = minBet;
	}

	public void setBetCount(long betCount)
	{
		this.betCount = betCount;
	}
}
