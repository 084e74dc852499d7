// Stand-in for the maker's crankedutils EconomyUtils, written from its callers: balances per UUID kept by this host, starting at 0.
package net.selvalor.crankedutils.utils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

public final class EconomyUtils {

    private static final Map<UUID, Double> balances = new ConcurrentHashMap<>();

    private EconomyUtils() {
    }

    public static double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    public static boolean hasBalance(OfflinePlayer player, double amount) {
        return getBalance(player) >= amount;
    }

    public static void depositBalance(OfflinePlayer player, double amount) {
        balances.merge(player.getUniqueId(), amount, Double::sum);
    }

    public static void withdrawBalance(OfflinePlayer player, double amount) {
        balances.merge(player.getUniqueId(), -amount, Double::sum);
    }
}
