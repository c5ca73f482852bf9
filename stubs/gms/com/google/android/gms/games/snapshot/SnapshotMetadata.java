// Stand-in for Google Play services (sign-in and saved games are a sign-in service, not served
// here as plain jars): who owns a saved game.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.games.Player;

public class SnapshotMetadata {
    private final Player owner;

    public SnapshotMetadata(Player owner) {
        this.owner = owner;
    }

    public Player getOwner() {
        return owner;
    }
}
