// Stand-in for Bukkit 1.8.8's org.bukkit.entity.Player: the members that the plug-in and its libraries call.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {

    @Override
    String getName();

    InetSocketAddress getAddress();

    void chat(String msg);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void updateInventory();

    @Deprecated
    void sendTitle(String title, String subtitle);
}
