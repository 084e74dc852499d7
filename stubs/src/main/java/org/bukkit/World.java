// Stand-in for Bukkit 1.8.8's org.bukkit.World: a name only; this host has no worlds to play in.
package org.bukkit;

public interface World {

    String getName();
}
