// Stand-in for CraftBukkit 1.8.8's item meta: name, lore, enchantments, flags, skull owner, and the item's other tags kept beside them.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * One class serves every item, so any meta can be cast to SkullMeta; CraftBukkit gives skulls
 * their own meta class.
 */
public class CraftMetaItem implements SkullMeta {

    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private String owner;
    private NBTTagCompound unhandledTags;

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasEnchants() {
        return !enchantments.isEmpty();
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreRestrictions) {
        // The level is never checked and ignoreRestrictions is ignored; CraftBukkit refuses a
        // level outside the enchantment's start and maximum levels unless restrictions are
        // ignored.
        return !Objects.equals(enchantments.put(ench, level), level);
    }

    @Override
    public boolean removeEnchant(Enchantment ench) {
        return enchantments.remove(ench) != null;
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        flags.addAll(Arrays.asList(itemFlags));
    }

    @Override
    public void removeItemFlags(ItemFlag... itemFlags) {
        flags.removeAll(Arrays.asList(itemFlags));
    }

    @Override
    public boolean setOwner(String owner) {
        // Always accepted; CraftBukkit refuses owner names longer than 16 characters.
        this.owner = owner;
        return true;
    }

    /** The item's tags that no meta member holds, as the server keeps them when an item is copied. */
    public NBTTagCompound getUnhandledTags() {
        return unhandledTags;
    }

    public void setUnhandledTags(NBTTagCompound tags) {
        this.unhandledTags = tags;
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem clone = (CraftMetaItem) super.clone();
            clone.lore = lore == null ? null : new ArrayList<>(lore);
            clone.enchantments = new LinkedHashMap<>(enchantments);
            clone.flags = flags.isEmpty() ? EnumSet.noneOf(ItemFlag.class) : EnumSet.copyOf(flags);
            clone.unhandledTags = unhandledTags == null ? null : unhandledTags.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CraftMetaItem)) {
            return false;
        }
        CraftMetaItem that = (CraftMetaItem) obj;
        return Objects.equals(displayName, that.displayName) && Objects.equals(lore, that.lore)
                && enchantments.equals(that.enchantments) && flags.equals(that.flags)
                && Objects.equals(owner, that.owner) && Objects.equals(unhandledTags, that.unhandledTags);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchantments, flags, owner, unhandledTags);
    }
}
