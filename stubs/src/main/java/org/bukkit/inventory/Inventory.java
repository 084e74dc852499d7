// Stand-in for Bukkit 1.8.8's org.bukkit.inventory.Inventory: the members that the plug-in and triumph-gui call.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory extends Iterable<ItemStack> {

    int getSize();

    String getName();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    HashMap<Integer, ItemStack> removeItem(ItemStack... items);

    void remove(ItemStack item);

    void clear();

    List<HumanEntity> getViewers();

    String getTitle();

    InventoryType getType();

    InventoryHolder getHolder();
}
