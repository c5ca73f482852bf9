/*
 * Event reporting a rewarded video's status, optionally tagged with the purpose it was shown for.
 */
package com.zalsabex.rummy.event;

public class RewardVideoEvent {

	public enum RewardVideoStatus {
		READY,
		SHOWN,
		COMPLETED,
		FAIL,
		DISMISSED,
		NOT_READY
	}
	public RewardVideoStatus status;

	public enum RewardVideoPurpose {
		NONE,
		WATCH_AND_EARN,
		ADD_EXTRA_TIME,
		STOP_TIME
	}
	public RewardVideoPurpose purpose;

	/**
	 * The purpose stays null here, not NONE.
	 */
	public RewardVideoEvent(RewardVideoStatus status) {
		this.status = status;
	}

	public RewardVideoEvent(RewardVideoStatus status, RewardVideoPurpose purpose) {
		this.status = status;
		this.purpose = purpose;
	}

}
