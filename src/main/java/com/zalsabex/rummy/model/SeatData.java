package com.zalsabex.rummy.model;

import java.util.ArrayList;
import java.util.List;

/**
 * seatId is -1 until assigned.
 */
public class SeatData
{
    /**  The Int:  Seat no */
	public int seatId = -1;
	/**  The Model.RackData:  rack data */
	public RackData rack = new RackData();
	/**  The Model.PlayerData:  player data */
	public PlayerData player = new PlayerData();
	/**  The Int:  rack score for each game round */
	public int rackValue;
	/**  The Boolean:  whether the player has opened the hand */
	public boolean isHandOpened;
	/**  The List: each round score of player */
	public List<Integer> roundScores;
	/**  The Int: if the level was completed, the experience value for seat socre */
	public int endGameXp;
	/**  The Long: if the level was completed, the gold value for seat socre */
	public long endGameGold;
	/**  The Int:   total score of on the end of level */
	public int totalScore;

	public SeatData()
	{
		// roundScores must exist before clearForNextGame, which calls clear() on it.
		roundScores = new ArrayList<Integer>();
		clearForNextGame();
	}

	/**
	 * @return the seatId
	 */
	public int getSeatId()
	{
		return seatId;
	}

	/**
	 * @param seatId the seatId to set
	 */
	public void setSeatId(int seatId)
	{
		this.seatId = seatId;
	}

	/**
	 * @return the rack
	 */
	public RackData getRack()
	{
		return rack;
	}

	/**
	 * @param rack the rack to set
	 */
	public void setRack(RackData rack)
	{
		this.rack = rack;
	}

	/**
	 * @return the player
	 */
	public PlayerData getPlayer()
	{
		return player;
	}

	/**
	 * @param player the player to set
	 */
	public void setPlayer(PlayerData player)
	{
		this.player = player;
	}

	/**
	 * Resets only the per-hand state. Scores and end-game rewards survive.
	 */
	public void clearForNextHand()
	{
		rackValue = 0;
		isHandOpened = false;
		rack.clearTiles();
	}

	/**
	 * Does everything clearForNextHand does, and also resets totals and round history.
	 */
	public void clearForNextGame()
	{
		clearForNextHand();
		totalScore = 0;
		endGameXp = 0;
		endGameGold = 0;
		roundScores.clear();
		rack.clearTiles();
	}
}
