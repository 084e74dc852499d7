// Stand-in for Bukkit 1.8.8's org.bukkit.command.SimpleCommandMap: labels, prefixed labels and aliases in knownCommands.
package org.bukkit.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Server;

public class SimpleCommandMap implements CommandMap {

    protected final Map<String, Command> knownCommands = new HashMap<>();
    private final Server server;

    public SimpleCommandMap(Server server) {
        this.server = server;
    }

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        return register(command.getName(), fallbackPrefix, command);
    }

    @Override
    public boolean register(String label, String fallbackPrefix, Command command) {
        label = label.toLowerCase().trim();
        fallbackPrefix = fallbackPrefix.toLowerCase().trim();
        knownCommands.put(fallbackPrefix + ":" + label, command);
        // putIfAbsent never takes over a label; Bukkit does take one held under a different label,
        // such as another command's alias.
        boolean registered = knownCommands.putIfAbsent(label, command) == null;
        for (String alias : command.getAliases()) {
            knownCommands.put(fallbackPrefix + ":" + alias.toLowerCase(), command);
            knownCommands.putIfAbsent(alias.toLowerCase(), command);
        }
        if (!registered) {
            command.setLabel(fallbackPrefix + ":" + label);
        }
        command.register(this);
        return registered;
    }

    @Override
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] args = commandLine.trim().split(" +");
        if (args.length == 0 || args[0].isEmpty()) {
            return false;
        }
        String sentCommandLabel = args[0].toLowerCase();
        Command target = getCommand(sentCommandLabel);
        if (target == null) {
            return false;
        }
        try {
            target.execute(sender, sentCommandLabel, Arrays.copyOfRange(args, 1, args.length));
        } catch (RuntimeException ex) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            server.getLogger().severe("Unhandled exception executing '" + commandLine + "' in " + target.getName() + ": " + ex);
            ex.printStackTrace();
        }
        return true;
    }

    @Override
    public void clearCommands() {
        for (Command command : knownCommands.values()) {
            command.unregister(this);
        }
        knownCommands.clear();
    }

    @Override
    public Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase());
    }
}
