// Stand-in for Bukkit 1.8.8's org.bukkit.metadata.FixedMetadataValue: a value kept as given, converted on read.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {

    private final Plugin owningPlugin;
    private final Object internalValue;

    public FixedMetadataValue(Plugin owningPlugin, Object value) {
        this.owningPlugin = owningPlugin;
        this.internalValue = value;
    }

    @Override
    public int asInt() {
        // A string such as "3.7" gives 3 here, where Bukkit's integer parse fails and gives 0.
        return (int) asDouble();
    }

    @Override
    public long asLong() {
        return internalValue instanceof Number ? ((Number) internalValue).longValue() : (long) asDouble();
    }

    @Override
    public double asDouble() {
        if (internalValue instanceof Number) {
            return ((Number) internalValue).doubleValue();
        }
        try {
            return internalValue == null ? 0 : Double.parseDouble(internalValue.toString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    @Override
    public Plugin getOwningPlugin() {
        return owningPlugin;
    }
}
