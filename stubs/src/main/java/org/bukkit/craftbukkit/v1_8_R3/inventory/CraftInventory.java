// Stand-in for CraftBukkit 1.8.8's CraftInventory: slots of copied items, a title and the players viewing it.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {

    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private final ItemStack[] items;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public CraftInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        if (title.length() > 32) {
            throw new IllegalArgumentException("Title must be between 0 and 32 characters");
        }
        this.holder = holder;
        this.type = type;
        this.title = title;
        this.items = new ItemStack[size];
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... toAdd) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        // Each stack goes whole into the first empty slot; unlike CraftBukkit, it is never merged
        // into similar stacks or split at the maximum stack size, so adding 10 stone to a slot
        // already holding 5 stone uses a new slot.
        for (int i = 0; i < toAdd.length; i++) {
            int free = Arrays.asList(items).indexOf(null);
            if (free < 0) {
                leftover.put(i, toAdd[i]);
            } else {
                setItem(free, toAdd[i]);
            }
        }
        return leftover;
    }

    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... toRemove) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < toRemove.length; i++) {
            int amount = toRemove[i].getAmount();
            for (int slot = 0; slot < items.length && amount > 0; slot++) {
                if (items[slot] != null && items[slot].isSimilar(toRemove[i])) {
                    int taken = Math.min(amount, items[slot].getAmount());
                    amount -= taken;
                    items[slot].setAmount(items[slot].getAmount() - taken);
                    if (items[slot].getAmount() <= 0) {
                        items[slot] = null;
                    }
                }
            }
            if (amount > 0) {
                ItemStack rest = toRemove[i].clone();
                rest.setAmount(amount);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    @Override
    public void remove(ItemStack item) {
        for (int slot = 0; slot < items.length; slot++) {
            if (item.equals(items[slot])) {
                items[slot] = null;
            }
        }
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }

    @Override
    public List<HumanEntity> getViewers() {
        return viewers;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(items).iterator();
    }
}
