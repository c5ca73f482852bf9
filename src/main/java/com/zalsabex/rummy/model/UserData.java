/*
 * Holds a user's profile, balance, statistics and settings, with methods that update balance,
 * experience level and privacy-policy consent.
 */
package com.zalsabex.rummy.model;

public class UserData
{
	/**  The User Id */
	public String userId = null;
	public String name = "Player";
	public long balance = 950;
	public int avatarIndex = 1;
	public int level = 1;
	public int experience = 0;
	public int maxScore = 0;
	public int gamePlayed = 0;
	public int gameWin = 0;
	public long goldEarn = 0;
	public boolean ads = true;
	public boolean sounds = true;
	public int totalRoundsIndex = 0;
	public long lastGiftTime = -1;
	public boolean hasGift = false;
	public boolean botAvatarsEnabled = true;
	public PlayerData giftSender = null;
	public boolean isAboutPause = false;

	public int privacyPolicyState = 0;

	public void setScore(int totalScore)
	{
		maxScore = totalScore > maxScore ? totalScore : maxScore;
	}

	public void incrementGolds(long add)
	{
		this.balance += add;
		// A sum that wraps past Long.MAX_VALUE turns negative, so a negative result is capped at
		// the maximum.
		this.balance = this.balance < 0 ? Long.MAX_VALUE : this.balance;

		this.goldEarn = this.balance > this.goldEarn ? this.balance : this.goldEarn;
	}

	public boolean decrementGolds(long subtract)
	{
		this.balance -= subtract;
		// The result tells whether the balance stayed at 10 or more before the floor of 10 is
		// applied; 50 minus 45 returns false and leaves 10.
		boolean result = this.balance >= 10;
		this.balance = this.balance < 10 ? 10 : this.balance;
		return result;
	}
	
	public void incrementGamePlayCount()
	{
		gamePlayed++;
	}

	public void incrementGameWinCount()
	{
		gameWin++;
	}

	public void incrementExperience(int xp)
	{
		experience += xp;
	}

	public boolean checkLevelUp(int needXP)
	{
		// Raises at most one level per call and carries the surplus: 130 experience with needXP
		// 100 leaves 30.
		if(experience >= needXP)
		{
			level++;
			experience -= needXP;
			return true;
		}
		return false;
	}
	
	public int getPrivacyPolicyState()
	{
		return privacyPolicyState;
	}

	public void acceptPrivacyPolicy()
	{
		privacyPolicyState = 1;
	}

	public void denyPrivacyPolicy()
	{
		privacyPolicyState = -1;
	}

}
