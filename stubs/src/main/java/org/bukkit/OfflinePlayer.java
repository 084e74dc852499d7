// Stand-in for Bukkit 1.8.8's org.bukkit.OfflinePlayer.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    boolean isOnline();

    String getName();

    UUID getUniqueId();

    Player getPlayer();
}
