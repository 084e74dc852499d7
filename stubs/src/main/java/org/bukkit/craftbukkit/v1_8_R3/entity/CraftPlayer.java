// Stand-in for CraftBukkit 1.8.8's CraftPlayer: a player played from the console; what it is shown prints as "[name] ...".
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryView;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class CraftPlayer implements Player {

    private final CraftServer server;
    private final String name;
    private final UUID uuid;
    private final InetSocketAddress address;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
    private final InventoryView craftingView;
    private InventoryView openView;
    private boolean online;
    private boolean op;

    public CraftPlayer(CraftServer server, String name, UUID uuid, InetSocketAddress address) {
        this.server = server;
        this.name = name;
        this.uuid = uuid;
        this.address = address;
        this.craftingView = new CraftInventoryView(this, new CraftInventory(this, InventoryType.CRAFTING,
                InventoryType.CRAFTING.getDefaultSize(), "container.crafting"), inventory);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public InetSocketAddress getAddress() {
        return address;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    public Player getPlayer() {
        return online ? this : null;
    }

    @Override
    public Location getLocation() {
        // Always the same point with no world; CraftBukkit gives the player's real position.
        return new Location(null, 0, 64, 0);
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public void sendTitle(String title, String subtitle) {
        server.print("[" + name + "] title: " + ChatColor.stripColor(title) + " / " + ChatColor.stripColor(subtitle));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[" + name + "] sound: " + sound.name());
    }

    @Override
    public void chat(String msg) {
        if (msg.startsWith("/")) {
            server.dispatchCommand(this, msg.substring(1));
        } else {
            server.broadcastMessage("<" + name + "> " + msg);
        }
    }

    /**
     * Does nothing here; CraftBukkit sends the whole inventory to the client again.
     */
    @Override
    public void updateInventory() {
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView == null ? craftingView : openView;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        if (openView != null) {
            closeInventory();
        }
        InventoryView view = new CraftInventoryView(this, inventory, this.inventory);
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return null;
        }
        openView = view;
        inventory.getViewers().add(this);
        return view;
    }

    @Override
    public void closeInventory() {
        InventoryView view = openView;
        if (view != null) {
            openView = null;
            view.getTopInventory().getViewers().remove(this);
            server.getPluginManager().callEvent(new InventoryCloseEvent(view));
        }
    }

    @Override
    public boolean isSleeping() {
        // Always false; CraftBukkit reports whether the player is in bed.
        return false;
    }

    @Override
    public boolean hasPermission(String name) {
        // Only the op flag counts here; CraftBukkit checks the player's permission attachments and
        // the permission defaults.
        return op;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        this.op = value;
    }

    @Override
    public void setMetadata(String metadataKey, MetadataValue newMetadataValue) {
        List<MetadataValue> values = metadata.computeIfAbsent(metadataKey, key -> new ArrayList<>());
        values.removeIf(value -> value.getOwningPlugin() == newMetadataValue.getOwningPlugin());
        values.add(newMetadataValue);
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey) {
        return new ArrayList<>(metadata.getOrDefault(metadataKey, new ArrayList<MetadataValue>()));
    }

    @Override
    public boolean hasMetadata(String metadataKey) {
        return metadata.containsKey(metadataKey) && !metadata.get(metadataKey).isEmpty();
    }

    @Override
    public void removeMetadata(String metadataKey, Plugin owningPlugin) {
        List<MetadataValue> values = metadata.get(metadataKey);
        if (values != null) {
            values.removeIf(value -> value.getOwningPlugin() == owningPlugin);
        }
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + name + "}";
    }
}
