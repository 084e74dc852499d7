/*
 * Holds one crash round's ID, the CrashPlayer entries of its bettors and its crash multiplier. The
 * fields are set only by the constructor and are read back through getters.
 */
package net.selvalor.gambling.crash.struct;

import java.util.List;
import java.util.UUID;

public class CrashGame {

    private UUID crashGameID;
    private List<CrashPlayer> players;
    private double crashX;

    public UUID getCrashGameID() {
        return crashGameID;
    }

    public List<CrashPlayer> getPlayers() {
        return players;
    }

    public double getCrashX() {
        return crashX;
    }

    public CrashGame(UUID crashGameID, List<CrashPlayer> players, double crashX) {
        this.crashGameID = crashGameID;
        this.players = players;
        this.crashX = crashX;
    }

}
