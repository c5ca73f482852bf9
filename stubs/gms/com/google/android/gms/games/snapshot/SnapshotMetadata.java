// Stand-in for Google Play services (sign-in and saved games are a sign-in service, not served
// here as plain jars): who owns a saved game and its name.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.games.Player;

public class SnapshotMetadata {
    private final Player owner;
    private final String uniqueName;

    public SnapshotMetadata(Player owner, String uniqueName) {
        this.owner = owner;
        this.uniqueName = uniqueName;
    }

    public Player getOwner() {
        return owner;
    }

    public String getUniqueName() {
        return uniqueName;
    }
}
