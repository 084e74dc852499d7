/*
 * Ties a player's UUID to a list of CrashGame rounds. The UUID is fixed at construction, while
 * setCrashGames replaces the whole list.
 */
package net.selvalor.gambling.crash.struct;

import java.util.List;
import java.util.UUID;

public class CrashGraph {

    private UUID playerUUID;
    private List<CrashGame> crashGames;

    public UUID getPlayerUUID() {
        return playerUUID;
    }

    public List<CrashGame> getCrashGames() {
        return crashGames;
    }

    public CrashGraph(UUID playerUUID, List<CrashGame> crashGames) {
        this.playerUUID = playerUUID;
        this.crashGames = crashGames;
    }

    public void setCrashGames(List<CrashGame> crashGames) {
        this.crashGames = crashGames;
    }

}
