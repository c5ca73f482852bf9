// Stand-in for Google Play services (sign-in and saved games are a sign-in service, not served
// here as plain jars): a player, known by the id of the signed-in account.
package com.google.android.gms.games;

public class Player {
    private final String playerId;

    public Player(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
