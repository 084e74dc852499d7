// Stand-in for Bukkit 1.8.8's org.bukkit.metadata.MetadataValue.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {

    int asInt();

    long asLong();

    double asDouble();

    Plugin getOwningPlugin();
}
