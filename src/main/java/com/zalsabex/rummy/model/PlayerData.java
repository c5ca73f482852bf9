package com.zalsabex.rummy.model;

/**
 * A player at the table: the user or a bot. Kept in the user's file as the gift sender, so it
 * needs the no-argument constructor that the JSON reader uses.
 */
public class PlayerData
{
	public enum PlayerType
	{
		USER,
		BOT_MALE,
		BOT_FEMALE
	}

	/**  The String:  player name */
	public String name;
	/**  The Int:  avatar index in the player type's atlas, from 1 */
	public int avatarIndex = 1;
	/**  The Long:  gold balance */
	public long balance;
	/**  The Int:  player level */
	public int level = 1;
	/**  The PlayerType:  user or bot */
	public PlayerType playerType = PlayerType.USER;

	public PlayerData()
	{
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * @param avatarIndex the avatarIndex to set
	 */
	public void setAvatarIndex(int avatarIndex)
	{
		this.avatarIndex = avatarIndex;
	}

	/**
	 * @param balance the balance to set
	 */
	public void setBalance(long balance)
	{
		this.balance = balance;
	}

	/**
	 * @param level the level to set
	 */
	public void setLevel(int level)
	{
		this.level = level;
	}

	/**
	 * @param playerType the playerType to set
	 */
	public void setPlayerType(PlayerType playerType)
	{
		this.playerType = playerType;
	}
}
