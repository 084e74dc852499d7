// Stand-in for the maker's crankedutils CC, written from its callers: translates & colour codes.
package net.selvalor.crankedutils.utils;

import org.bukkit.ChatColor;

public final class CC {

    private CC() {
    }

    public static String translate(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
