// Stand-in for CraftBukkit 1.8.8's CraftOfflinePlayer: a player known by UUID, and by name once they have joined.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class CraftOfflinePlayer implements OfflinePlayer {

    private final CraftServer server;
    private final UUID uuid;
    private final String name;

    public CraftOfflinePlayer(CraftServer server, UUID uuid, String name) {
        this.server = server;
        this.uuid = uuid;
        this.name = name;
    }

    @Override
    public boolean isOnline() {
        return getPlayer() != null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public Player getPlayer() {
        return server.getPlayer(uuid);
    }
}
