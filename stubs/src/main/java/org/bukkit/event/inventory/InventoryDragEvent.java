// Stand-in for Bukkit 1.8.8's org.bukkit.event.inventory.InventoryDragEvent: named by triumph-gui's listeners; this host never drags.
package org.bukkit.event.inventory;

import java.util.Map;
import java.util.Set;

import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryDragEvent extends InventoryInteractEvent {

    private final Map<Integer, ItemStack> addedItems;

    public InventoryDragEvent(InventoryView what, Map<Integer, ItemStack> slots) {
        super(what);
        this.addedItems = slots;
    }

    public Set<Integer> getRawSlots() {
        return addedItems.keySet();
    }
}
