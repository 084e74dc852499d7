// Stand-in for Bukkit 1.8.8's org.bukkit.configuration.file.FileConfiguration: top-level keys and their values, saved to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {

    protected final Map<String, Object> map = new LinkedHashMap<>();

    public Object get(String path) {
        // Here a path is one flat key; Bukkit splits it on dots into nested sections, so "a.b"
        // finds nothing nested in this stub.
        return map.get(path);
    }

    public void set(String path, Object value) {
        if (value == null) {
            map.remove(path);
        } else {
            map.put(path, value);
        }
    }

    public long getLong(String path) {
        return getLong(path, 0L);
    }

    public long getLong(String path, long def) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public void save(String file) throws IOException {
        save(new File(file));
    }

    public void load(File file) throws IOException {
        loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public abstract String saveToString();

    public abstract void loadFromString(String contents);
}
