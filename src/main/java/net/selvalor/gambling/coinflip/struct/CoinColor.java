package net.selvalor.gambling.coinflip.struct;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;

/**
 * The colours a Coin Flip player can pick, each shown as a wool block of that colour.
 */
public enum CoinColor {

    RED(DyeColor.RED, ChatColor.RED, "Red"),
    ORANGE(DyeColor.ORANGE, ChatColor.GOLD, "Orange"),
    YELLOW(DyeColor.YELLOW, ChatColor.YELLOW, "Yellow"),
    LIME(DyeColor.LIME, ChatColor.GREEN, "Lime"),
    LIGHT_BLUE(DyeColor.LIGHT_BLUE, ChatColor.AQUA, "Light Blue"),
    BLUE(DyeColor.BLUE, ChatColor.BLUE, "Blue"),
    PURPLE(DyeColor.PURPLE, ChatColor.DARK_PURPLE, "Purple");

    private final DyeColor dyeColor;
    private final ChatColor chatColor;
    private final String name;

    CoinColor(DyeColor dyeColor, ChatColor chatColor, String name) {
        this.dyeColor = dyeColor;
        this.chatColor = chatColor;
        this.name = name;
    }

    public short getWoolData() {
        return dyeColor.getWoolData();
    }

    public String getDisplayName() {
        return chatColor + ChatColor.BOLD.toString() + name;
    }

    /**
     * Turns a wool item's data value into its colour, or null for a wool that is no coin colour.
     */
    public static CoinColor getFromDyeColor(short data) {
        for (CoinColor coinColor : values()) {
            if (coinColor.getWoolData() == data) {
                return coinColor;
            }
        }
        return null;
    }
}
