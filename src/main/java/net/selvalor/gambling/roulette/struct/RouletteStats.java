/*
 * Serializable per-player roulette history keyed by UUID; setRouletteGames swaps the whole list
 * rather than appending, so callers build the new list themselves.
 */
package net.selvalor.gambling.roulette.struct;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class RouletteStats implements Serializable {

    private UUID playerUUID;
    private List<RouletteGame> rouletteGames;

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    public List<RouletteGame> getRouletteGames() {
        return rouletteGames;
    }

    public RouletteStats(UUID playerUUID, List<RouletteGame> rouletteGames) {
        this.playerUUID = playerUUID;
        this.rouletteGames = rouletteGames;
    }

    public void setRouletteGames(List<RouletteGame> rouletteGames) {
        this.rouletteGames = rouletteGames;
    }
}
