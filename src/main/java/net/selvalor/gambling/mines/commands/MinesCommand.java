/*
 * Handles the /mines command. With no bet, a player gets the information menu. A bet of at least 1
 * that the balance covers opens the difficulty menu, and any other bet gets an error message and
 * an anvil sound. The adminstats subcommand prints server-wide mines totals taken from the plugin.
 */
package net.selvalor.gambling.mines.commands;

import java.text.DecimalFormat;

import me.mattstudios.mf.annotations.Alias;
import me.mattstudios.mf.annotations.Command;
import me.mattstudios.mf.annotations.Default;
import me.mattstudios.mf.annotations.Optional;
import me.mattstudios.mf.annotations.Permission;
import me.mattstudios.mf.annotations.SubCommand;
import me.mattstudios.mf.base.CommandBase;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.mines.inventory.MinesDifficultySelectionInventory;
import net.selvalor.gambling.mines.inventory.MinesInformationInventory;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Command("mines")
public class MinesCommand extends CommandBase {

    private final GamblingPlugin plugin;

    public MinesCommand(GamblingPlugin plugin) {
        this.plugin = plugin;
    }

    @Default
    public void defaultCommand(CommandSender commandSender, @Optional Double bet) {
        // Only a player can play, so any other sender is ignored.
        if (!(commandSender instanceof Player)) return;
        Player player = (Player) commandSender;
        // Omitting the bet opens the information menu without any balance check.
        if (bet == null) {
            MinesInformationInventory minesInformationInventory = new MinesInformationInventory(player);
            minesInformationInventory.getUI().open(player);
            player.playSound(player.getLocation(), Sound.CHEST_OPEN, 2, 2);
            return;
        }

        // Amounts such as 0.5, zero and negatives are all rejected here.
        if (bet < 1) {
            player.sendMessage(CC.translate("&cBet cannot be less than $1"));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }

        // This only checks the balance and takes no money; the bet is passed with the player into
        // the difficulty menu.
        if (EconomyUtils.hasBalance(player, bet)) {
            MinesDifficultySelectionInventory minesDifficultySelectionInventory = new MinesDifficultySelectionInventory(player, bet);
            minesDifficultySelectionInventory.getUI().open(player);
        } else {
            player.sendMessage(CC.translate("&cYou cannot afford this bet"));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
        }
    }

    /**
     * Whole-number format with grouping, so 1234.56 prints as "1,235".
     */
    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###");

    @SubCommand("adminstats")
    @Alias({"as", "adminstats"})
    @Permission("cranked.admin")
    public void adminStatsCommand(CommandSender commandSender) {
        commandSender.sendMessage("Overall Winnings: " + moneyFormat.format(plugin.getOverallMinesWinnings()));
        commandSender.sendMessage("Overall Losings: " + moneyFormat.format(plugin.getOverallMinesLosings()));
        // Printed as winnings minus losings, so totals of 500 and 800 give "-300".
        commandSender.sendMessage("Overall Server Profit: " + moneyFormat.format(plugin.getOverallMinesWinnings() - plugin.getOverallMinesLosings()));
    }
}
