// Stand-in for Bukkit 1.8.8's org.bukkit.plugin.PluginDescriptionFile: name, version, main class and commands from plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Map<String, Object>> commands;

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = new Yaml().load(stream);
        this.name = map.get("name").toString();
        // A missing version becomes the text "null" here; Bukkit rejects such a file with
        // InvalidDescriptionException.
        this.version = String.valueOf(map.get("version"));
        this.main = map.get("main").toString();
        Object commandMap = map.get("commands");
        this.commands = commandMap == null ? Collections.<String, Map<String, Object>>emptyMap() : (Map<String, Map<String, Object>>) commandMap;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
