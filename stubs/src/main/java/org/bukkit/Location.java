// Stand-in for Bukkit 1.8.8's org.bukkit.Location: a point, which the plug-in only hands to playSound.
package org.bukkit;

public class Location {

    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
