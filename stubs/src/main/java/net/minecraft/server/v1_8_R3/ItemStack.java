// Stand-in for the 1.8.8 server's net.minecraft.server.v1_8_R3.ItemStack: an item with its tag compound, made by CraftItemStack.
package net.minecraft.server.v1_8_R3;

public final class ItemStack {

    private final org.bukkit.inventory.ItemStack item;
    private NBTTagCompound tag;

    public ItemStack(org.bukkit.inventory.ItemStack item, NBTTagCompound tag) {
        this.item = item;
        this.tag = tag;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }

    /** The item without its tag compound, which CraftItemStack copies back. */
    public org.bukkit.inventory.ItemStack getItem() {
        return item;
    }
}
