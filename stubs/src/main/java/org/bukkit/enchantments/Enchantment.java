// Stand-in for Bukkit 1.8.8's org.bukkit.enchantments.Enchantment: the one enchantment that the item builder puts on.
package org.bukkit.enchantments;

public abstract class Enchantment {

    public static final Enchantment DURABILITY = new Enchantment(34) {
        @Override
        public String getName() {
            return "DURABILITY";
        }
    };

    private final int id;

    public Enchantment(int id) {
        this.id = id;
    }

    @Deprecated
    public int getId() {
        return id;
    }

    public abstract String getName();
}
