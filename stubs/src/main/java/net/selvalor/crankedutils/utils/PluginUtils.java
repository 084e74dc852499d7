// Stand-in for the maker's crankedutils PluginUtils, written from its callers: registers listeners for a plug-in.
package net.selvalor.crankedutils.utils;

import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public final class PluginUtils {

    private PluginUtils() {
    }

    public static void registerListeners(Plugin plugin, Listener... listeners) {
        for (Listener listener : listeners) {
            plugin.getServer().getPluginManager().registerEvents(listener, plugin);
        }
    }
}
