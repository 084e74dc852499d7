// Stand-in for Bukkit 1.8.8's org.bukkit.inventory.meta.SkullMeta.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {

    boolean setOwner(String owner);

    @Override
    SkullMeta clone();
}
