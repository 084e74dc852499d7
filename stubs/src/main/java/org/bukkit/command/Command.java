// Stand-in for Bukkit 1.8.8's org.bukkit.command.Command: a named command with aliases and a usage line.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Command {

    private final String name;
    private String label;
    private List<String> aliases;
    private CommandMap commandMap;
    protected String usageMessage;

    protected Command(String name) {
        this.name = name;
        this.label = name;
        this.usageMessage = "/" + name;
        this.aliases = new ArrayList<>();
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return Collections.emptyList();
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean setLabel(String name) {
        // This stub always relabels and returns true; Bukkit relabels only an unregistered command
        // and otherwise returns false.
        this.label = name;
        return true;
    }

    public boolean register(CommandMap commandMap) {
        this.commandMap = commandMap;
        return true;
    }

    public boolean unregister(CommandMap commandMap) {
        this.commandMap = null;
        return true;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public Command setAliases(List<String> aliases) {
        this.aliases = new ArrayList<>(aliases);
        return this;
    }
}
