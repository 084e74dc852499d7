/*
 * Records each joining player's host string by UUID for hasSameIP. When a player quits, any coin
 * flip match they have is passed to its logout handling.
 */
package net.selvalor.gambling.coinflip.listeners;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.coinflip.struct.CoinFlipManager;
import net.selvalor.gambling.coinflip.struct.CoinFlipMatch;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {

    public static Map<UUID, String> ipAddresses = new HashMap<>();

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Each join overwrites any earlier entry for the same UUID.
        ipAddresses.put(event.getPlayer().getUniqueId(), event.getPlayer().getAddress().getHostString());
    }

    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent event) {
        CoinFlipManager coinFlipManager = GamblingPlugin.getInstance().getCoinFlipManager();
        CoinFlipMatch match = coinFlipManager.getMatch(event.getPlayer());
        if(match != null) {
            match.onPlayerLogout(event.getPlayer());
        }
    }

    public static boolean hasSameIP(UUID uuid, UUID other) {
        String first = ipAddresses.get(uuid);
        String second = ipAddresses.get(other);

        // The result is false when the first player has no recorded host. A missing second host
        // also gives false, because equals(null) is false.
        return first != null && first.equals(second);
    }
}
