// Stand-in for Google Play services (sign-in and saved games are a sign-in service, not served
// here as plain jars): a change of a saved game's description (none is kept).
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {

    public static class Builder {
        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
