/*
 * The same event is used to ask for an availability check (CHECK) and to answer it (RESULT) with a
 * flag.
 */
package com.zalsabex.rummy.event;

public class RewardedAvailableEvent {

	public enum CheckStatus {
		CHECK,
		RESULT
	}
	public CheckStatus checkStatus;
	public boolean isAvailable;

	/**
	 * isAvailable stays false in this form.
	 */
	public RewardedAvailableEvent(CheckStatus checkStatus) {
		this.checkStatus = checkStatus;
	}

	public RewardedAvailableEvent(CheckStatus checkStatus, boolean isAvailable) {
		this.checkStatus = checkStatus;
		this.isAvailable = isAvailable;
	}

}
