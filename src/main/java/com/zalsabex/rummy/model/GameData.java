package com.zalsabex.rummy.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Index fields such as nextPlayer refer to positions in seats.
 */
public class GameData
{
	/**  The Tile Board Data Model */
	public BoardData board;
	/**  The Tile Pool Data Model */
	public PoolData pool;
	/**  The List: Player bilgileri */
	public List<SeatData> seats;
	/**  The Int: next player seat NO */
	public int nextPlayer;
	/**  The Int: starter tur oyuncusu (next round için) */
	public int nextStarter;
	/**  The Long: total bet amount */
	public long totalBet;
	/**  The Int: kaçıncı masa olduğu */
	public int gameCount;
	/**  The Int:  kaçıncı tur olduğu */
	public int round;
	public int winner;
	public int lastWinner;
	
	/** Constructs a new {@link GameData}. */
	public GameData()
	{
		init();
	}

	/**
	 * pool is not created here and stays null until it is assigned.
	 */
	private void init()
	{
		board = new BoardData();
		seats = new ArrayList<SeatData>();
		totalBet = 0;
		gameCount = 0;
		nextStarter = 0;
		nextPlayer = 0;
		round = 1;
		// winner and lastWinner stay -1 until they are set.
		winner = -1;
		lastWinner = -1;
	}

	/** @return the {@link SeatData} at index */
	public SeatData getSeat(int index)
	{
		return seats.get(index);
	}

	/** @return the {@link SeatData} next player */
	public SeatData getCurrentSeat()
	{
		// Throws if nextPlayer is not a valid index into seats, for example when seats is empty.
		return seats.get(nextPlayer);
	}
}
