/*
 * Acts only on clicks in the menu titled "Confirm Ticket Purchase". It reads and clears the
 * pending ticket count, then either cancels or charges the player, adds the tickets to the current
 * jackpot and records them in the player's stats.
 */
package net.selvalor.gambling.jackpot.listeners;

import java.text.DecimalFormat;

import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.jackpot.struct.Jackpot;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Handles the ticket confirm menu: slots 0-3 buy the tickets that /jackpot buy left pending,
 * slots 5-8 cancel.
 */
public class JackpotListener implements Listener {

    private final DecimalFormat moneyFormat = new DecimalFormat("#,###.##");

    @EventHandler
    public void onPlayerClick(InventoryClickEvent event) {
        if (!event.getInventory().getName().equals("Confirm Ticket Purchase")) {
            return;
        }
        // The click is cancelled before the slot checks, so no item can be moved anywhere while
        // this menu is open.
        event.setCancelled(true);
        Player player = (Player) event.getWhoClicked();
        int slot = event.getRawSlot();
        // Raw slots 0-8 are the 9-slot menu and higher numbers are the player's own inventory; the
        // centre slot 4 does nothing and leaves the purchase pending.
        if (slot < 0 || slot > 8 || slot == 4) {
            return;
        }
        if (!player.hasMetadata("jackpotTickets")) {
            player.closeInventory();
            return;
        }
        int tickets = player.getMetadata("jackpotTickets").get(0).asInt();
        // The pending count is cleared before the choice is read, so either button ends it, and a
        // later click just closes the menu.
        player.removeMetadata("jackpotTickets", GamblingPlugin.getInstance());

        if (slot > 4) {
            player.sendMessage(ChatColor.RED + "Ticket purchase cancelled.");
            player.closeInventory();
            return;
        }

        Jackpot jackpot = GamblingPlugin.getInstance().getJackpotManager().getCurrentJackpot();
        // The cost is recomputed from the current jackpot's price, and the balance is checked
        // again because it may have changed while the menu was open.
        double totalCost = tickets * jackpot.getTicketPrice();
        if (!EconomyUtils.hasBalance(player, totalCost)) {
            player.sendMessage(ChatColor.RED + "You do not have $" + moneyFormat.format(totalCost) + " anymore!");
            player.closeInventory();
            return;
        }
        // The money is withdrawn before the tickets are added to the jackpot and to the player's
        // stats.
        EconomyUtils.withdrawBalance(player, totalCost);
        jackpot.addTickets(player.getUniqueId(), tickets);
        GamblingPlugin.getInstance().getGambleManager().getGambleUser(player.getUniqueId()).addJackpotTickets(tickets);
        player.sendMessage(ChatColor.GREEN + ChatColor.BOLD.toString() + "(!) " + ChatColor.GREEN + "You purchased " + tickets
                + " ticket(s) for $" + moneyFormat.format(totalCost) + "!");
        player.closeInventory();
    }
}
