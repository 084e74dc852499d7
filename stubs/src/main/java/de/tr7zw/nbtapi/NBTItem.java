// Stand-in for NBT-API's de.tr7zw.nbtapi.NBTItem, written from its callers: integer tags on a copy of an item, through CraftItemStack and the server's tag classes.
package de.tr7zw.nbtapi;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

public class NBTItem {

    private ItemStack item;

    public NBTItem(ItemStack item) {
        this.item = item.clone();
    }

    public void setInteger(String key, Integer value) {
        net.minecraft.server.v1_8_R3.ItemStack nmsItem = CraftItemStack.asNMSCopy(item);
        NBTTagCompound tag = nmsItem.hasTag() ? nmsItem.getTag() : new NBTTagCompound();
        tag.setInt(key, value);
        nmsItem.setTag(tag);
        item = CraftItemStack.asBukkitCopy(nmsItem);
    }

    public Integer getInteger(String key) {
        net.minecraft.server.v1_8_R3.ItemStack nmsItem = CraftItemStack.asNMSCopy(item);
        return nmsItem != null && nmsItem.hasTag() ? nmsItem.getTag().getInt(key) : 0;
    }

    public ItemStack getItem() {
        return item.clone();
    }
}
