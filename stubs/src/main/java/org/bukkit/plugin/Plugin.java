// Stand-in for Bukkit 1.8.8's org.bukkit.plugin.Plugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {

    File getDataFolder();

    PluginDescriptionFile getDescription();

    FileConfiguration getConfig();

    Server getServer();

    boolean isEnabled();

    void onDisable();

    void onEnable();

    Logger getLogger();

    String getName();
}
