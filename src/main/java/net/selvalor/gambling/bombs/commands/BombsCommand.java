/*
 * Handles the /bombs command and its admin stats subcommand. With no bet it opens the bombs
 * information menu. With a bet it checks that the bet is at least $1 and that the player can
 * afford it, then opens the difficulty selection menu carrying that bet. The adminstats subcommand
 * prints the plugin's stored bombs totals.
 */
package net.selvalor.gambling.bombs.commands;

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
import net.selvalor.gambling.bombs.inventory.BombsDifficultySelectionInventory;
import net.selvalor.gambling.bombs.inventory.BombsInformationInventory;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Command("bombs")
public class BombsCommand extends CommandBase {

    private final GamblingPlugin plugin;

    public BombsCommand(GamblingPlugin plugin) {
        this.plugin = plugin;
    }

    @Default
    public void defaultCommand(CommandSender sender, @Optional Double bet) {

        if (!(sender instanceof Player)) return;
        Player player = (Player) sender;

        if (bet == null) {
            BombsInformationInventory bombsInformationInventory = new BombsInformationInventory(player);
            bombsInformationInventory.getUI().open(player);
            player.playSound(player.getLocation(), Sound.CHEST_OPEN, 2, 2);
            return;
        }

        // The bet has a $1 minimum: 0.5 is rejected, and 1.0 passes on to the balance check.
        if (bet < 1D) {
            player.sendMessage(CC.translate("&cBet cannot be less than $1"));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }

        // Only the balance is checked here; no money is taken in this method.
        if (!EconomyUtils.hasBalance(player, bet)) {
            player.sendMessage(CC.translate("&cYou cannot afford this bet"));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }

        // The validated bet is handed to the difficulty menu for the rest of the game.
        BombsDifficultySelectionInventory bombsDifficultySelectionInventory = new BombsDifficultySelectionInventory(player, bet);
        bombsDifficultySelectionInventory.getUI().open(player);
    }

    /**
     * The pattern "#,###" groups thousands and drops decimals, so 1234567 prints as "1,234,567".
     */
    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###");
    /**
     * Needs the cranked.admin permission and can also be run as /bombs as.
     */
    @SubCommand("adminstats")
    @Alias({"as", "adminstats"})
    @Permission("cranked.admin")
    public void adminStatsCommand(CommandSender sender) {
        sender.sendMessage("Overall Winnings: " + moneyFormat.format(plugin.getOverallBombsWinnings()));
        sender.sendMessage("Overall Losings: " + moneyFormat.format(plugin.getOverallBombsLosings()));
        // Computed as winnings minus losings: 5,000 winnings and 3,000 losings print as 2,000, and
        // the result is negative when losings are larger.
        sender.sendMessage("Overall Server Profit: " + moneyFormat.format((plugin.getOverallBombsWinnings() - plugin.getOverallBombsLosings())));
    }
}
