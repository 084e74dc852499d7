// Stand-in for Bukkit 1.8.8's org.bukkit.Sound: the 1.8 sound names that this plug-in plays.
package org.bukkit;

public enum Sound {
    ANVIL_LAND, CHEST_OPEN, CLICK, EXPLODE, FIZZ, ITEM_BREAK, LEVEL_UP, SUCCESSFUL_HIT
}
