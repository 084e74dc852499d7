// Stand-in for CraftBukkit 1.8.8's CraftInventoryPlayer: a player's own 36 slots.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {

    /**
     * Takes the owner; CraftBukkit's takes the server's own inventory.
     */
    public CraftInventoryPlayer(HumanEntity owner) {
        super(owner, InventoryType.PLAYER, InventoryType.PLAYER.getDefaultSize(), "container.inventory");
    }

    @Override
    public HumanEntity getHolder() {
        return (HumanEntity) super.getHolder();
    }
}
