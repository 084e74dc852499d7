// Stand-in for CraftBukkit 1.8.8's CraftServer: one server a JVM, hosting the plug-in of plugin.yml for players played from the console.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Each call builds a whole new server and registers it with Bukkit.setServer, which Bukkit accepts
 * only once per JVM; a real server also runs its own tick loop, which this stub has none of.
 */
public final class CraftServer implements Server {

    private final File serverFolder;
    private final Logger logger = Logger.getLogger("Minecraft");
    private final SimplePluginManager pluginManager = new SimplePluginManager(this);
    private final CraftScheduler scheduler = new CraftScheduler(logger);
    private final SimpleCommandMap commandMap = new SimpleCommandMap(this);
    private final Map<UUID, CraftPlayer> players = new LinkedHashMap<>();
    private final Map<String, CraftPlayer> npcs = new HashMap<>();
    private final Map<UUID, String> knownNames = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleSender();

    public CraftServer(File serverFolder) {
        this.serverFolder = serverFolder;
        logger.setUseParentHandlers(false);
        for (Handler handler : logger.getHandlers()) {
            logger.removeHandler(handler);
        }
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[server] " + ChatColor.stripColor(record.getMessage()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        Bukkit.setServer(this);
    }

    /** Every line that the server shows: what players see and what it logs. */
    public void print(String line) {
        System.out.println(line);
    }

    /** Reads plugin.yml from the class path, creates the plug-in, registers its commands and enables it. */
    public JavaPlugin loadPlugin() throws ReflectiveOperationException {
        PluginDescriptionFile description;
        try (InputStream in = CraftServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IllegalStateException("plugin.yml is not on the class path");
            }
            description = new PluginDescriptionFile(in);
        } catch (java.io.IOException ex) {
            throw new IllegalStateException(ex);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(new File(serverFolder, "plugins"), description.getName()));
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            PluginCommand command = new PluginCommand(entry.getKey(), plugin);
            Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
            if (aliases != null) {
                command.setAliases(aliases instanceof List ? toStrings((List<?>) aliases) : Collections.singletonList(aliases.toString()));
            }
            commandMap.register(description.getName(), command);
        }
        pluginManager.addPlugin(plugin);
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    private static List<String> toStrings(List<?> values) {
        List<String> strings = new ArrayList<>();
        for (Object value : values) {
            strings.add(value.toString());
        }
        return strings;
    }

    /** Disables every plug-in, as a shutdown does, and forgets their commands. */
    public void disablePlugins() {
        for (Plugin plugin : pluginManager.getPlugins()) {
            pluginManager.disablePlugin(plugin);
        }
        commandMap.clearCommands();
    }

    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }

    /**
     * Scheduled tasks run only when this is called; CraftBukkit drives the scheduler heartbeat
     * itself on every server tick.
     */
    public void tick() {
        scheduler.mainThreadHeartbeat();
    }

    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public CraftPlayer join(String name, InetSocketAddress address) {
        CraftPlayer player = new CraftPlayer(this, name, offlineUUID(name), address);
        player.setOnline(true);
        players.put(player.getUniqueId(), player);
        knownNames.put(player.getUniqueId(), name);
        PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
        pluginManager.callEvent(event);
        if (event.getJoinMessage() != null) {
            broadcastMessage(event.getJoinMessage());
        }
        return player;
    }

    public void quit(CraftPlayer player) {
        player.closeInventory();
        PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game");
        pluginManager.callEvent(event);
        players.remove(player.getUniqueId());
        player.setOnline(false);
        if (event.getQuitMessage() != null) {
            broadcastMessage(event.getQuitMessage());
        }
    }

    /** An NPC: a player entity that is not online, marked with the metadata NPC as NPC plug-ins mark theirs. */
    public CraftPlayer spawnNpc(String name) {
        CraftPlayer npc = new CraftPlayer(this, name, UUID.randomUUID(), null);
        npc.setMetadata("NPC", new org.bukkit.metadata.FixedMetadataValue(null, true));
        npcs.put(name, npc);
        return npc;
    }

    public CraftPlayer getNpc(String name) {
        return npcs.get(name);
    }

    @Override
    public String getBukkitVersion() {
        return "1.8.8-R0.1-SNAPSHOT";
    }

    @Override
    public Collection<CraftPlayer> getOnlinePlayers() {
        // A snapshot copied at the time of the call; CraftBukkit returns a live unmodifiable view
        // that follows later joins and quits.
        return Collections.unmodifiableCollection(new ArrayList<>(players.values()));
    }

    @Override
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) {
            return found;
        }
        String lowerName = name.toLowerCase();
        int delta = Integer.MAX_VALUE;
        for (Player player : players.values()) {
            if (player.getName().toLowerCase().startsWith(lowerName) && player.getName().length() - lowerName.length() < delta) {
                found = player;
                delta = player.getName().length() - lowerName.length();
            }
        }
        return found;
    }

    @Override
    public CraftPlayer getPlayerExact(String name) {
        for (CraftPlayer player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayerExact(name);
        // The stub always uses the offline-mode UUID for a name; CraftBukkit first asks its
        // profile cache, which in online mode can look the name up with Mojang.
        return player != null ? player : new CraftOfflinePlayer(this, offlineUUID(name), name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player player = getPlayer(id);
        // The name is known only for players who joined through join on this instance, so other
        // UUIDs give a null name; CraftBukkit can also find names in its user cache.
        return player != null ? player : new CraftOfflinePlayer(this, id, knownNames.get(id));
    }

    @Override
    public World getWorld(String name) {
        // Always null, since this stub holds no worlds; CraftBukkit returns the loaded world with
        // that name.
        return null;
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        org.bukkit.command.Command command = commandMap.getCommand(name);
        return command instanceof PluginCommand ? (PluginCommand) command : null;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) {
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    @Override
    public int broadcastMessage(String message) {
        for (Player player : getOnlinePlayers()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
        return players.size() + 1;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0 || size <= 0 || size > 54) {
            throw new IllegalArgumentException("Chests must have a size that is a multiple of 9 up to 54!");
        }
        return new CraftInventory(owner, InventoryType.CHEST, size, title);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return new CraftInventory(owner, type, type.getDefaultSize(), title);
    }

    private final class ConsoleSender implements ConsoleCommandSender {

        @Override
        public void sendMessage(String message) {
            logger.info(message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public void setOp(boolean value) {
            throw new UnsupportedOperationException("Cannot change operator status of server console");
        }
    }
}
