/*
 * Serializable record of one roulette round: its ID, the colour it carries and the players who bet
 * in it, each of whom works out their own result through RoulettePlayer.
 */
package net.selvalor.gambling.roulette.struct;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class RouletteGame implements Serializable {

    private UUID rouletteGameID;
    private List<RoulettePlayer> players;

    private RouletteColour rouletteColour;

    public UUID getRouletteGameID() {
        return rouletteGameID;
    }

    public List<RoulettePlayer> getPlayers() {
        return players;
    }

    public RouletteColour getRouletteColour() {
        return rouletteColour;
    }

    /**
     * Keeps the list reference it is given, so later changes to that list show through getPlayers.
     */
    public RouletteGame(UUID rouletteGameID, List<RoulettePlayer> players, RouletteColour rouletteColour) {
        this.rouletteGameID = rouletteGameID;
        this.players = players;
        this.rouletteColour = rouletteColour;
    }
}
