// Stand-in for the maker's crankedutils TitleUtils, written from its callers: sends the 1.8.8 title; this host has no fade timings.
package net.selvalor.crankedutils.utils;

import org.bukkit.entity.Player;

public final class TitleUtils {

    private TitleUtils() {
    }

    public static void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        player.sendTitle(title, subtitle);
    }
}
