/*
 * Carries the bytes to store, holding the caller's array itself.
 */
package com.zalsabex.rummy.event;

public class SaveSnapshotEvent {

	public byte[] saveDataBytes;

	public SaveSnapshotEvent(byte[] saveDataBytes) {
		this.saveDataBytes = saveDataBytes;
	}

}
