/*
 * Registers the /crash command through the mattstudios command framework. A bare /crash opens the
 * crash menu, and /crash <amount> hands the bet to CrashAPI.tryBet. Subcommands set a per-user
 * auto payout, open a player's stats menu, or print server-wide totals. The player-only commands
 * return silently when console sends them.
 */
package net.selvalor.gambling.crash.commands;

import java.text.DecimalFormat;

import me.mattstudios.mf.annotations.Alias;
import me.mattstudios.mf.annotations.Command;
import me.mattstudios.mf.annotations.Default;
import me.mattstudios.mf.annotations.Optional;
import me.mattstudios.mf.annotations.Permission;
import me.mattstudios.mf.annotations.SubCommand;
import me.mattstudios.mf.annotations.WrongUsage;
import me.mattstudios.mf.base.CommandBase;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.crash.CrashAPI;
import net.selvalor.gambling.crash.inventory.CrashInventory;
import net.selvalor.gambling.crash.inventory.CrashStatsInventory;

import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Command("crash")
public class CrashCommand extends CommandBase {

    /**
     * Plugin instance used to reach the gamble manager and the overall crash winnings and losings
     * totals.
     */
    private final GamblingPlugin plugin;

    public CrashCommand(GamblingPlugin plugin) {
        this.plugin = plugin;
    }

    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###");

    @Default
    public void defaultCommand(CommandSender commandSender, @Optional Double bet) {

        if (!(commandSender instanceof Player)) return;
        Player player = (Player) commandSender;

        if (bet == null) {
            CrashInventory crashInventory = new CrashInventory(player);
            crashInventory.getUI().open(player);

            player.playSound(player.getLocation(), Sound.CHEST_OPEN, 2, 2);
        } else {
            CrashAPI.tryBet(player, bet);
        }

    }

    @SubCommand("setpayout")
    @Alias({"payout", "autopayout", "setautopayout"})
    public void setAutoPayoutCommand(CommandSender commandSender, Double autoPayout) {
        if (!(commandSender instanceof Player)) return;
        // Double.isNaN is tested separately below because every comparison with NaN is false, so
        // autoPayout < 1.0 alone would let NaN through.
        Player player = (Player) commandSender;
        // The lowest allowed payout is 1.0x. Values such as 0.5, a word or NaN are refused before
        // anything is saved.
        if (autoPayout == null || Double.isNaN(autoPayout) || autoPayout < 1.0) {
            player.sendMessage(CC.translate(CrashAPI.prefix + "&cYou cannot set your auto payout below 1x"));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
            return;
        }

        // The value is stored on the player's gamble user record, looked up by UUID.
        plugin.getGambleManager().getGambleUser(player.getUniqueId()).setCrashAutoPayout(autoPayout);
        player.sendMessage(CC.translate(CrashAPI.prefix + "&7Your new auto payout is: " + autoPayout));
        player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2, 2);

    }

    @SubCommand("stats")
    @WrongUsage("/crash stats <player>")
    public void statsCommand(CommandSender commandSender, OfflinePlayer player) {
        if (!(commandSender instanceof Player)) return;
        Player sender = (Player) commandSender;

        CrashStatsInventory statsInventory = new CrashStatsInventory(sender, player);
        statsInventory.getUI().open(sender);
        sender.playSound(sender.getLocation(), Sound.SUCCESSFUL_HIT, 2, 2);
    }

    @SubCommand("adminstats")
    @Alias({"as", "adminstats"})
    @Permission("cranked.admin")
    public void adminStatsCommand(CommandSender commandSender) {
        commandSender.sendMessage("Overall Winnings: " + moneyFormat.format(plugin.getOverallCrashWinnings()));
        commandSender.sendMessage("Overall Losings: " + moneyFormat.format(plugin.getOverallCrashLosings()));
        // Profit is winnings minus losings: 5000 won and 7500 lost prints "-2,500".
        commandSender.sendMessage("Overall Player Profit: " + moneyFormat.format(plugin.getOverallCrashWinnings() - plugin.getOverallCrashLosings()));
    }
}
