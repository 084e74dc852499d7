/*
 * Handles /jackpot buy: it checks the ticket count and the player's balance, records the count as
 * player metadata and opens the confirm menu. No money is taken here; JackpotListener charges when
 * the player confirms, after checking the balance again.
 */
package net.selvalor.gambling.jackpot.commands;

import java.text.DecimalFormat;

import me.mattstudios.mf.annotations.Command;
import me.mattstudios.mf.annotations.SubCommand;
import me.mattstudios.mf.base.CommandBase;

import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.jackpot.struct.JackpotManager;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

@Command("jackpot")
public class JackpotCommand extends CommandBase {

    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###.##");
    private final GamblingPlugin plugin;

    public JackpotCommand(GamblingPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Keeps the purchase pending as player metadata, which the confirm menu's listener reads.
     */
    @SubCommand("buy")
    public void buyCommand(CommandSender commandSender, Integer tickets) {
        if (!(commandSender instanceof Player)) return;
        Player player = (Player) commandSender;

        // Rejects a missing count and any count under 1 before any price is computed.
        if (tickets == null || tickets < 1) {
            player.sendMessage(ChatColor.RED + "You must buy at least 1 ticket!");
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }

        JackpotManager jackpotManager = plugin.getJackpotManager();
        // The count is multiplied by the current jackpot's ticket price, e.g. 3 tickets at 1,000
        // cost 3,000.
        double totalCost = tickets * jackpotManager.getCurrentJackpot().getTicketPrice();
        if (!EconomyUtils.hasBalance(player, totalCost)) {
            player.sendMessage(ChatColor.RED + "You do not have $" + moneyFormat.format(totalCost) + " to buy " + tickets + " ticket(s)!");
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }

        // Stored under this plugin; a new /jackpot buy replaces any count still pending from an
        // earlier one.
        player.setMetadata("jackpotTickets", new FixedMetadataValue(plugin, tickets));
        player.openInventory(jackpotManager.getJackpotConfirmMenu(tickets, totalCost));
    }
}
