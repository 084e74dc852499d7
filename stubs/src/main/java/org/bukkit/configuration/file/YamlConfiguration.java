// Stand-in for Bukkit 1.8.8's org.bukkit.configuration.file.YamlConfiguration: the YAML work is handed on to SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return map.isEmpty() ? "" : new Yaml(options).dump(map);
    }

    @Override
    public void loadFromString(String contents) {
        Map<String, Object> input = new Yaml().load(contents);
        map.clear();
        if (input != null) {
            // Nested maps stay plain maps here, where Bukkit turns each into a configuration
            // section.
            map.putAll(input);
        }
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.isFile()) {
            try {
                config.load(file);
            } catch (IOException | RuntimeException ex) {
                Bukkit.getLogger().severe("Cannot load " + file + ": " + ex);
            }
        }
        return config;
    }
}
