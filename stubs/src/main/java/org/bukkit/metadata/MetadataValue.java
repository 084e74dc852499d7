// Stand-in for Bukkit 1.8.8's org.bukkit.metadata.MetadataValue.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {

    Object value();

    int asInt();

    long asLong();

    double asDouble();

    boolean asBoolean();

    String asString();

    Plugin getOwningPlugin();

    void invalidate();
}
