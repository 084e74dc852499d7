// Stand-in for the maker's storageutils SaveLoadManager, written from its callers: a cache written and read as one JSON file per key through Gson.
package net.selvalor.storageutils.utils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.plugin.Plugin;

public class SaveLoadManager<T extends KeyToSave> {

    private final Plugin plugin;
    private final Gson gson;
    private final File folder;
    private final Class<T> type;
    private final Map<String, T> cache = new ConcurrentHashMap<>();

    public SaveLoadManager(Plugin plugin, Gson gson, String path, Class<T> type) {
        this.plugin = plugin;
        this.gson = gson;
        this.folder = new File(plugin.getDataFolder(), path);
        this.type = type;
    }

    public boolean containsKey(String key) {
        return cache.containsKey(key);
    }

    public void addToCache(T value) {
        cache.put(value.getKey(), value);
    }

    public T getFromCache(String key) {
        return cache.get(key);
    }

    public void saveAll() {
        folder.mkdirs();
        for (T value : cache.values()) {
            try (Writer writer = Files.newBufferedWriter(new File(folder, value.getKey() + ".json").toPath(), StandardCharsets.UTF_8)) {
                gson.toJson(value, type, writer);
            } catch (IOException ex) {
                plugin.getLogger().severe("Could not save " + value.getKey() + ": " + ex);
            }
        }
    }

    public void loadAll() {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            return;
        }
        for (File file : files) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                T value = gson.fromJson(reader, type);
                value.setKey(file.getName().substring(0, file.getName().length() - ".json".length()));
                addToCache(value);
            } catch (IOException | RuntimeException ex) {
                plugin.getLogger().severe("Could not load " + file.getName() + ": " + ex);
            }
        }
    }
}
