// Stand-in for Bukkit 1.8.8's org.bukkit.inventory.PlayerInventory.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface PlayerInventory extends Inventory {

    @Override
    HumanEntity getHolder();
}
