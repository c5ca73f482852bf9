/*
 * Holds a gift's sender name, sender avatar index and amount; the two-argument constructor leaves
 * giftAmount at zero until setGiftAmount assigns it.
 */
package com.zalsabex.rummy.model;

public class GiftData
{
	public String senderName;
	public int senderAvatarIndex;
	public long giftAmount;
	
	public GiftData()
	{}
	
	public GiftData(String senderName, int senderAvatarIndex)
	{
		this.senderName = senderName;
		this.senderAvatarIndex = senderAvatarIndex;
	}
	
	public GiftData(String senderName, int senderAvatarIndex, long amount)
	{
		this.senderName = senderName;
		this.senderAvatarIndex = senderAvatarIndex;
		this.giftAmount = amount;
	}
	
	public void setGiftAmount(long amount)
	{
		this.giftAmount = amount;
	}
}
