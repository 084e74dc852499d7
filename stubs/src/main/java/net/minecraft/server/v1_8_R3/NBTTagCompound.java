// Stand-in for the 1.8.8 server's net.minecraft.server.v1_8_R3.NBTTagCompound: named string, boolean and integer tags.
package net.minecraft.server.v1_8_R3;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound {

    private final Map<String, Object> map = new LinkedHashMap<>();

    public void setString(String key, String value) {
        map.put(key, value);
    }

    public String getString(String key) {
        Object value = map.get(key);
        return value instanceof String ? (String) value : "";
    }

    public void setBoolean(String key, boolean value) {
        map.put(key, (byte) (value ? 1 : 0));
    }

    public void setInt(String key, int value) {
        map.put(key, value);
    }

    public int getInt(String key) {
        Object value = map.get(key);
        // Only setInt values count here; the server's class reads any numeric tag, so a
        // setBoolean(true) key gives 1 there but 0 here.
        return value instanceof Integer ? (Integer) value : 0;
    }

    public boolean hasKey(String key) {
        return map.containsKey(key);
    }

    public void remove(String key) {
        map.remove(key);
    }

    @Override
    public NBTTagCompound clone() {
        NBTTagCompound copy = new NBTTagCompound();
        copy.map.putAll(map);
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof NBTTagCompound && map.equals(((NBTTagCompound) obj).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
