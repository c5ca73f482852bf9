/*
 * The no-argument form keeps purpose at NONE, while the other form stores whatever is passed.
 */
package com.zalsabex.rummy.event;

// Show rewarded video for various purposes.
public class ShowVideoEvent {

	public RewardVideoEvent.RewardVideoPurpose purpose = RewardVideoEvent.RewardVideoPurpose.NONE;

	public ShowVideoEvent() {
	}

	public ShowVideoEvent(RewardVideoEvent.RewardVideoPurpose purpose) {
		this.purpose = purpose;
	}

}
