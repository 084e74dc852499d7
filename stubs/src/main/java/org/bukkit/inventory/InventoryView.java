// Stand-in for Bukkit 1.8.8's org.bukkit.inventory.InventoryView: raw slots count the top inventory first, then the player's own.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public abstract class InventoryView {

    public static final int OUTSIDE = -999;

    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();

    public abstract InventoryType getType();

    public void setItem(int slot, ItemStack item) {
        if (slot != OUTSIDE) {
            inventoryOf(slot).setItem(convertSlot(slot), item);
        }
    }

    public ItemStack getItem(int slot) {
        return slot == OUTSIDE ? null : inventoryOf(slot).getItem(convertSlot(slot));
    }

    public final int convertSlot(int rawSlot) {
        int numInTop = getTopInventory().getSize();
        if (rawSlot < numInTop) {
            return rawSlot;
        }
        int slot = rawSlot - numInTop;
        // Skips the creative and crafting-view cases that Bukkit handles, keeping only the hotbar
        // shift: raw 54 over a 27-slot top gives 27, then 0.
        return slot >= 27 ? slot - 27 : slot + 9;
    }

    public final int countSlots() {
        return getTopInventory().getSize() + getBottomInventory().getSize();
    }

    public final void close() {
        getPlayer().closeInventory();
    }

    public final String getTitle() {
        return getTopInventory().getTitle();
    }

    private Inventory inventoryOf(int rawSlot) {
        return rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory();
    }
}
