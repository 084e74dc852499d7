// Stand-in for CraftBukkit 1.8.8's CraftItemStack: copies between Bukkit items and server items, keeping the tag compound.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class CraftItemStack extends ItemStack {

    private CraftItemStack() {
    }

    public static net.minecraft.server.v1_8_R3.ItemStack asNMSCopy(ItemStack original) {
        if (original == null || original.getType() == Material.AIR) {
            return null;
        }
        ItemStack copy = original.clone();
        NBTTagCompound tag = null;
        if (copy.hasItemMeta()) {
            CraftMetaItem meta = (CraftMetaItem) copy.getItemMeta();
            tag = meta.getUnhandledTags();
            meta.setUnhandledTags(null);
            copy.setItemMeta(meta);
        }
        // Only the tags that no meta member holds go into the server item's tag; the meta itself
        // stays on the copied Bukkit item, whereas CraftBukkit writes the whole meta into the tag.
        return new net.minecraft.server.v1_8_R3.ItemStack(copy, tag);
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_8_R3.ItemStack original) {
        if (original == null) {
            return new ItemStack(Material.AIR);
        }
        ItemStack stack = original.getItem().clone();
        if (original.hasTag()) {
            CraftMetaItem meta = (CraftMetaItem) stack.getItemMeta();
            meta.setUnhandledTags(original.getTag().clone());
            stack.setItemMeta(meta);
        }
        return stack;
    }
}
