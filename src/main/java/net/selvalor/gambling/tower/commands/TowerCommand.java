/*
 * Handles /tower and /towers: with no amount it opens the information GUI, otherwise it checks the
 * bet and opens the difficulty chooser, which starts TowerGameInventory where the money is
 * actually withdrawn. An admin subcommand prints the running totals kept by GamblingPlugin.
 */
package net.selvalor.gambling.tower.commands;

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
import net.selvalor.gambling.tower.inventory.TowerDifficultySelectionInventory;
import net.selvalor.gambling.tower.inventory.TowerInformationInventory;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Command("tower")
@Alias("towers")
public class TowerCommand extends CommandBase {

    private final GamblingPlugin plugin;

    public TowerCommand(GamblingPlugin plugin) {
        this.plugin = plugin;
    }

    @Default
    public void defaultCommand(CommandSender sender, @Optional Double bet) {
        // Non-player senders get no reply, since every path needs an inventory to open.
        if (!(sender instanceof Player)) return;
        Player player = (Player) sender;

        if (bet == null) {
            TowerInformationInventory towerInformationInventory = new TowerInformationInventory(player);
            towerInformationInventory.getUI().open(player);
            player.playSound(player.getLocation(), Sound.CHEST_OPEN, 2, 2);
            return;
        }

        // Bets under 1 are refused, so fractions below one, zero and negative amounts never reach
        // the economy calls.
        if (bet < 1) {
            player.sendMessage(CC.translate("&cBet cannot be less than $1"));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }

        // Only checks the balance; nothing is withdrawn until a difficulty is picked, which is why
        // the chooser checks again.
        if (!EconomyUtils.hasBalance(player, bet)) {
            player.sendMessage(CC.translate("&cYou cannot afford this bet"));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }

        TowerDifficultySelectionInventory difficultySelectionInventory
                = new TowerDifficultySelectionInventory(player, bet);

        difficultySelectionInventory.getUI().open(player);
    }



    /**
     * Pattern "#,###" prints whole numbers with grouping, e.g. 1234567.8 becomes "1,234,568".
     */
    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###");
    @SubCommand("adminstats")
    @Alias({"as", "adminstats"})
    @Permission("cranked.admin")
    public void adminStatsCommand(CommandSender sender) {
        sender.sendMessage("Overall Winnings: " + moneyFormat.format(plugin.getOverallTowerWinnings()));
        sender.sendMessage("Overall Losings: " + moneyFormat.format(plugin.getOverallTowerLosings()));
        // Prints winnings minus losings under the profit label, reading both plugin totals a
        // second time.
        sender.sendMessage("Overall Server Profit: " + moneyFormat.format(plugin.getOverallTowerWinnings() - plugin.getOverallTowerLosings()));
    }
}
