// Stand-in for Bukkit 1.8.8's org.bukkit.Material: the 1.8 item names that this plug-in uses.
package org.bukkit;

public enum Material {
    AIR, ARMOR_STAND, ARROW, BARRIER, BOOK_AND_QUILL, CHEST, DIAMOND, DOUBLE_PLANT, ENDER_CHEST,
    FENCE_GATE, FIREBALL, GOLD_INGOT, MINECART, NETHER_STAR, PAPER, REDSTONE, REDSTONE_TORCH_ON,
    SIGN, SKULL_ITEM, SLIME_BALL, STAINED_GLASS_PANE, SUGAR, WOOL
}
