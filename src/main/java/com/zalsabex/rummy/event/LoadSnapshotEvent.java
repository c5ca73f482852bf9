/*
 * Reports the result of a snapshot load, optionally with the loaded bytes and a user id. Each
 * constructor sets only the fields it takes, and the rest default to null.
 */
package com.zalsabex.rummy.event;

public class LoadSnapshotEvent {

    public enum SnapshotResult {
        SUCCESS,
        FAIL,
        UNKNOWN
    }

    public SnapshotResult result;
	public byte[] savedDataBytes;
	public String userId;
    /**
     * No constructor sets this, so it starts false unless assigned later.
     */
    public boolean needRelaunch;

	public LoadSnapshotEvent(SnapshotResult result) {
        this.result = result;
		savedDataBytes = null;
	}
    public LoadSnapshotEvent(SnapshotResult result, byte[] savedDataBytes) {
        this.result = result;
        this.savedDataBytes = savedDataBytes;
        userId = null;
    }
    public LoadSnapshotEvent(SnapshotResult result, String userId) {
        this.result = result;
        savedDataBytes = null;
        this.userId = userId;
    }

    /**
     * Both arrays and ids are stored as given, not copied.
     */
    public LoadSnapshotEvent(SnapshotResult result, byte[] savedDataBytes, String userId) {
        this.result = result;
        this.savedDataBytes = savedDataBytes;
        this.userId = userId;
    }

}
