// Stand-in for Bukkit 1.8.8's org.bukkit.inventory.ItemStack: type, amount, data value and a copied meta, which also keeps the item's tags.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftMetaItem;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {

    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    protected ItemStack() {
        this(Material.AIR);
    }

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public ItemStack(ItemStack stack) {
        this(stack.getType(), stack.getAmount(), stack.getDurability());
        if (stack.hasItemMeta()) {
            setItemMeta(stack.getItemMeta());
        }
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public ItemMeta getItemMeta() {
        // With no meta this always builds a plain CraftMetaItem, unlike Bukkit, which asks the
        // item factory for a meta fitted to the type, such as a skull's.
        return meta == null ? new CraftMetaItem() : meta.clone();
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : itemMeta.clone();
        // Always true here; Bukkit returns false when the meta does not suit the item's type.
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        return stack != null && (stack == this || (type == stack.getType() && durability == stack.getDurability()
                && hasItemMeta() == stack.hasItemMeta() && (!hasItemMeta() || meta.equals(stack.getItemMeta()))));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemStack && amount == ((ItemStack) obj).getAmount() && isSimilar((ItemStack) obj);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, meta);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack itemStack = (ItemStack) super.clone();
            itemStack.meta = meta == null ? null : meta.clone();
            return itemStack;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }
}
