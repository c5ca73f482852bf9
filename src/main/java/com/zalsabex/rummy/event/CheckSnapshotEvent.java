/*
 * Event with no fields; its type alone carries the message.
 */
package com.zalsabex.rummy.event;

public class CheckSnapshotEvent {

	public CheckSnapshotEvent() {
	}

}
