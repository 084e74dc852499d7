// Stand-in for Bukkit 1.8.8's org.bukkit.event.inventory.InventoryType: the kinds of inventory named here, with their sizes.
package org.bukkit.event.inventory;

/**
 * Seven inventory kinds with sizes; Bukkit's enum also lists furnace, anvil, others.
 */
public enum InventoryType {
    CHEST(27, "Chest"), DISPENSER(9, "Dispenser"), WORKBENCH(10, "Crafting"), CRAFTING(5, "Crafting"),
    BREWING(4, "Brewing"), PLAYER(36, "Player"), HOPPER(5, "Item Hopper");

    private final int size;
    private final String title;

    InventoryType(int defaultSize, String defaultTitle) {
        this.size = defaultSize;
        this.title = defaultTitle;
    }

    public int getDefaultSize() {
        return size;
    }

    public String getDefaultTitle() {
        return title;
    }

    public enum SlotType {
        RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE, FUEL
    }
}
