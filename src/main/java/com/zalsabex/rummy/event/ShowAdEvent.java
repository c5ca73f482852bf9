/*
 * Event carrying one integer probability value for showing an ad.
 */
package com.zalsabex.rummy.event;

public class ShowAdEvent {

	public int probability;

	public ShowAdEvent(int probability) {
		this.probability = probability;
	}

}
