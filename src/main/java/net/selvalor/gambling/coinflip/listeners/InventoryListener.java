/*
 * Drives the coin flip menus. Right-clicking a "Coin Flipper" NPC runs /cf. In the lobby a player
 * can refresh the list or pick an open match. In the color menu a player either creates a match
 * from the wager the command stored, or joins the match picked in the lobby. choosingColors links
 * a joiner to that match between the two clicks, and any inventory close clears the link.
 */
package net.selvalor.gambling.coinflip.listeners;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.coinflip.struct.CoinColor;
import net.selvalor.gambling.coinflip.struct.CoinFlipManager;
import net.selvalor.gambling.coinflip.struct.CoinFlipMatch;
import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class InventoryListener implements Listener {

    /**
     * Maps a joining player's UUID to the match picked in the lobby. Its presence at the color
     * click is what makes that click a join rather than a new match.
     */
    private final Map<UUID, CoinFlipMatch> choosingColors = new HashMap<>();

    @EventHandler
    public void onPlayerClose(InventoryCloseEvent event) {
        Player player = (Player) event.getPlayer();

        // Every close clears the join entry, so backing out of the color menu leaves no pending
        // join.
        choosingColors.remove(player.getUniqueId());
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPlayerInteract(PlayerInteractEntityEvent event) {
        if (event.getRightClicked() instanceof Player) {
            Player clicked = (Player) event.getRightClicked();
            // An NPC whose name ends in "Coin Flipper" and that carries "NPC" metadata cancels the
            // interaction and makes the clicker run /cf as if typed.
            if (clicked.getName().endsWith("Coin Flipper") && clicked.hasMetadata("NPC")) {
                event.setCancelled(true);
                event.getPlayer().chat("/cf");
            }
        }
    }

    @EventHandler
    public void onPlayerClick(InventoryClickEvent event) {
        Player player = (Player) event.getWhoClicked();
        // "Coin Flip Matches" also begins with "Coin Flip Match", so it is excluded here and
        // handled as the lobby below. Every other title with that prefix is a read-only view.
        if (event.getInventory().getName().startsWith("Coin Flip Match") && !event.getInventory().getName().equals("Coin Flip Matches")) {
            event.setCancelled(true);
            return;
        }
        if (event.getInventory().getName().equals("Choose a Color")) {
            event.setCancelled(true);
            event.setResult(Event.Result.DENY);
            CoinFlipManager manager = GamblingPlugin.getInstance().getCoinFlipManager();
            CoinFlipMatch joining = choosingColors.get(player.getUniqueId());
            boolean joiningMatch = (joining != null);
            CoinFlipMatch activeMatch = manager.getMatch(player);
            if (activeMatch != null && !joiningMatch) {
                player.sendMessage(ChatColor.RED + "You already have a pending coin flip!");
                return;
            }
            // The click goes on only with a wager stored by /coinflip <amount> or a lobby pick
            // held in choosingColors.
            if ((player.hasMetadata("coinFlipWage") && player.getMetadata("coinFlipWage").size() > 0) || joiningMatch) {
                ItemStack item = event.getCurrentItem();
                if (item != null && item.getType() == Material.WOOL) {
                    // The wool's durability is its dye data value, mapped to a CoinColor; wool
                    // with no mapping is ignored.
                    CoinColor chosen = CoinColor.getFromDyeColor(item.getDurability());
                    if (chosen == null) return;

                    double amount;
                    if(joiningMatch) {
                        amount = joining.getWager();
                    } else {
                        amount = player.getMetadata("coinFlipWage").get(0).asDouble();
                    }
                    // Money is checked again at click time, since the balance may have changed
                    // after the amount was typed or the lobby entry was clicked.
                    if (EconomyUtils.hasBalance(player, amount)) {

                        if (joiningMatch) {
                            // The match may have been cancelled or taken between the lobby click
                            // and now, so both its state and its presence in the manager's list
                            // are checked.
                            if(joining.getMatchState() != CoinFlipMatch.MatchState.WAITING) {
                                player.closeInventory();
                                player.sendMessage(ChatColor.RED + "Coin Flip match no longer valid!");
                                return;
                            }
                            if (!manager.getCoinFlipMatches().contains(joining)) {
                                player.sendMessage(ChatColor.RED + "Coin flip match no longer valid.");
                                player.closeInventory();
                                return;
                            }
                            // The joiner may not take the creator's color; the menu stays open so
                            // another color can be picked.
                            if (chosen == joining.getFirstColor()) {
                                player.sendMessage(ChatColor.RED + "Color already taken!");
                                return;
                            }
                            joining.setSecondColor(chosen);
                            joining.onAcceptMatch(player);
                            return;
                        } else {
                            // The new match is added to the manager's list, which cancel and the
                            // join checks both use.
                            CoinFlipMatch newMatch = new CoinFlipMatch(player, amount, chosen);
                            player.closeInventory();
                            manager.getCoinFlipMatches().add(newMatch);
                            player.sendMessage(ChatColor.GREEN + ChatColor.BOLD.toString() + "(!) " + ChatColor.GREEN + "Coin Flip queued, waiting for opponent to /coinflip.");
                            player.sendMessage(ChatColor.GRAY + "To cancel your Coin Flip match, use /coinflip cancel");
                        }
                    } else {
                        player.sendMessage(ChatColor.RED + "You do not have $" + amount + " anymore!");
                    }
                    // Clearing the stored wager after a create or a failed balance check stops a
                    // later color click from reusing it.
                    player.removeMetadata("coinFlipWage", GamblingPlugin.getInstance());
                }
            }

        } else if (event.getInventory().getName().equals("Coin Flip Matches")) {
            event.setCancelled(true);
            event.setResult(Event.Result.DENY);
            // Raw slots below the top inventory's size belong to the lobby, e.g. 0 to 53 for 54
            // slots; clicks in the player's own inventory are ignored.
            if (event.getRawSlot() <= event.getInventory().getSize() - 1 && event.getCurrentItem() != null) {
                ItemStack item = event.getCurrentItem();
                if (item == null || item.getType() == Material.AIR) return;
                // A chest is the refresh button. "cf_refresh" holds the time until which refresh
                // is blocked: a click at 1000 ms stores 4000, a click at 2500 is refused, and a
                // click at 4000 is allowed.
                if (item.getType() == Material.CHEST) {
                    Long cd;
                    if (player.hasMetadata("cf_refresh") && player.getMetadata("cf_refresh").size() > 0) {
                        cd = player.getMetadata("cf_refresh").get(0).asLong();
                    } else {
                        cd = null;
                    }
                    if (cd != null && cd > System.currentTimeMillis()) {
                        player.sendMessage(ChatColor.RED + "Please wait 3 seconds in between refreshes!");
                        return;
                    }
                    player.closeInventory();
                    player.setMetadata("cf_refresh", new FixedMetadataValue(GamblingPlugin.getInstance(), System.currentTimeMillis() + 3000));
                    // After the close, the lobby is rebuilt and reopened one tick later, outside
                    // this click handler.
                    Bukkit.getScheduler().scheduleSyncDelayedTask(GamblingPlugin.getInstance(), () ->
                            player.openInventory(GamblingPlugin.getInstance().getCoinFlipManager().getLobbyInventory(player)), 1L);
                    return;
                }
                // Match entries carry the creator's name under the NBT key "wager", read through
                // an NMS copy of the item. Entries without that key do nothing.
                net.minecraft.server.v1_8_R3.ItemStack nmsItem = CraftItemStack.asNMSCopy(item);
                if (nmsItem.hasTag()) {
                    NBTTagCompound tag = nmsItem.getTag();
                    if (tag != null && tag.hasKey("wager")) {
                        String name = tag.getString("wager");
                        Player pl = Bukkit.getPlayer(name);
                        if (pl != null) {
                            CoinFlipManager manager = GamblingPlugin.getInstance().getCoinFlipManager();
                            CoinFlipMatch match = manager.getMatch(pl);
                            // If the creator no longer has a match, the stale entry is removed
                            // from this open lobby inventory.
                            if(match == null) {
                                event.getInventory().removeItem(item);
                                return;
                            }
                            if (match.getMatchState() == CoinFlipMatch.MatchState.WAITING) {
                                //accept
                                if(manager.getMatch(player) != null) {
                                    player.sendMessage(ChatColor.RED + "You are already in a Coin Flip Match!");
                                    player.closeInventory();
                                    return;
                                }
                                if (EconomyUtils.hasBalance(player, match.getWager())) {
                                    player.closeInventory();
                                    // The join entry is stored only after closeInventory, because
                                    // closing fires onPlayerClose, which would clear it at once.
                                    // The color menu then opens for the match's wager, with the
                                    // creator's color passed in.
                                    choosingColors.put(player.getUniqueId(), match);
                                    player.openInventory(manager.getCoinFlipSelectMenu(match.getWager(), match.getFirstColor()));
                                } else {
                                    player.sendMessage(ChatColor.RED + "You do not have enough money to accept that wager!");
                                }
                            } else {
                                //delete
                                player.sendMessage(ChatColor.RED + "Match no longer valid...");
                                event.getInventory().removeItem(item);
                            }
                        }
                    }
                }
            }
        }
    }
}
