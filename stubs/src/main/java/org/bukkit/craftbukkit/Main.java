// Stand-in for CraftBukkit 1.8.8's server start: a console that reads one command a line from standard input and plays the players.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import net.selvalor.crankedutils.utils.EconomyUtils;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Main {

    private final CraftServer server;
    private boolean running = true;

    public Main(CraftServer server) {
        this.server = server;
    }

    /** Starts the server in the folder that the setting server.folder names (server/ by default) and reads the console until stop. */
    public static void main(String[] args) throws Exception {
        // This stub ignores the arguments; CraftBukkit's main parses them as options, such as the
        // port and world folder, and starts the networked server.
        CraftServer server = new CraftServer(new File(System.getProperty("server.folder", "server")));
        server.getLogger().info("Starting minecraft server version " + server.getBukkitVersion());
        server.loadPlugin();
        Main console = new Main(server);
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (console.running && (line = in.readLine()) != null) {
            if (echo && !line.trim().isEmpty()) {
                server.print("> " + line.trim());
            }
            console.execute(line);
        }
        if (console.running) {
            console.execute("stop");
        }
    }

    public boolean isRunning() {
        return running;
    }

    /** Runs one console command. */
    public void execute(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        if (line.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.substring(1));
            return;
        }
        List<String> words = Arrays.asList(line.split(" +"));
        String rest = words.size() > 2 ? String.join(" ", words.subList(2, words.size())) : "";
        try {
            switch (words.get(0).toLowerCase()) {
                case "join":
                    String address = words.size() > 2 ? words.get(2) : "127.0.0.1";
                    server.join(words.get(1), new InetSocketAddress(InetAddress.getByName(address), 25565));
                    break;
                case "quit":
                    server.quit(player(words.get(1)));
                    break;
                case "say":
                    player(words.get(1)).chat(rest);
                    break;
                case "click":
                    click(player(words.get(1)), Integer.parseInt(words.get(2)), words.size() > 3 ? words.get(3) : "left");
                    break;
                case "close":
                    player(words.get(1)).closeInventory();
                    break;
                case "view":
                    view(player(words.get(1)));
                    break;
                case "give":
                    EconomyUtils.depositBalance(server.getOfflinePlayer(words.get(1)), Double.parseDouble(words.get(2)));
                    balance(words.get(1));
                    break;
                case "balance":
                    balance(words.get(1));
                    break;
                case "op":
                    player(words.get(1)).setOp(true);
                    server.getLogger().info("Made " + words.get(1) + " a server operator");
                    break;
                case "npc":
                    server.spawnNpc(line.substring(4).trim());
                    break;
                case "interact":
                    CraftPlayer npc = server.getNpc(line.substring(line.indexOf(words.get(1)) + words.get(1).length()).trim());
                    if (npc == null) {
                        throw new IllegalArgumentException("no NPC of that name");
                    }
                    server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player(words.get(1)), npc));
                    break;
                case "tick":
                    int ticks = words.size() > 1 ? Integer.parseInt(words.get(1)) : 1;
                    for (int i = 0; i < ticks; i++) {
                        server.tick();
                    }
                    break;
                case "stop":
                    server.disablePlugins();
                    server.getLogger().info("Stopping server");
                    running = false;
                    break;
                default:
                    server.getLogger().info("Unknown console command: " + words.get(0));
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException | java.io.IOException ex) {
            server.getLogger().info("Cannot run '" + line + "': " + (ex.getMessage() == null ? ex : ex.getMessage()));
        }
    }

    private CraftPlayer player(String name) {
        CraftPlayer player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void balance(String name) {
        OfflinePlayer player = server.getOfflinePlayer(name);
        server.getLogger().info("Balance of " + player.getName() + ": " + EconomyUtils.getBalance(player));
    }

    private void click(CraftPlayer player, int rawSlot, String kind) {
        InventoryView view = player.getOpenInventory();
        if (rawSlot < 0 || rawSlot >= view.countSlots()) {
            throw new IllegalArgumentException("slot " + rawSlot + " is not in the open view");
        }
        ClickType click = kind.equals("right") ? ClickType.RIGHT : kind.equals("shift") ? ClickType.SHIFT_LEFT : ClickType.LEFT;
        InventoryAction action = view.getItem(rawSlot) == null ? InventoryAction.NOTHING
                : click == ClickType.RIGHT ? InventoryAction.PICKUP_HALF
                : click == ClickType.SHIFT_LEFT ? InventoryAction.MOVE_TO_OTHER_INVENTORY : InventoryAction.PICKUP_ALL;
        // Only QUICKBAR or CONTAINER is chosen here; Bukkit also reports RESULT, CRAFTING and
        // ARMOR, so raw slot 0 of a player's own crafting view is RESULT there.
        SlotType slotType = rawSlot >= view.countSlots() - 9 ? SlotType.QUICKBAR : SlotType.CONTAINER;
        server.getPluginManager().callEvent(new InventoryClickEvent(view, slotType, rawSlot, click, action));
    }

    private void view(CraftPlayer player) {
        InventoryView view = player.getOpenInventory();
        server.print("[" + player.getName() + "] view: " + view.getTitle() + " (" + view.getTopInventory().getSize() + " slots)");
        for (int slot = 0; slot < view.countSlots(); slot++) {
            ItemStack item = view.getItem(slot);
            if (item == null) {
                continue;
            }
            ItemMeta meta = item.getItemMeta();
            StringBuilder text = new StringBuilder(String.format("[%s] %4d %s:%d", player.getName(), slot, item.getType(), item.getDurability()));
            if (item.getAmount() != 1) {
                text.append(" x").append(item.getAmount());
            }
            if (meta.hasDisplayName()) {
                text.append(' ').append(ChatColor.stripColor(meta.getDisplayName()));
            }
            if (meta.hasEnchants()) {
                text.append(" (glowing)");
            }
            if (meta.hasLore()) {
                for (String lore : meta.getLore()) {
                    text.append(" | ").append(ChatColor.stripColor(lore));
                }
            }
            server.print(text.toString());
        }
    }
}
