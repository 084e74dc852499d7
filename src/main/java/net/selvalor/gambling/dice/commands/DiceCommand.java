/*
 * Registers the dice command and its aliases, turning chat input into dice game state. Wager
 * amounts pass through isBelowMinimumWager and then into a new DiceInventory, which stores them on
 * the player's GambleUser and opens the GUI. The target subcommand writes the multiplier straight
 * to that same GambleUser, where the GUI reads it on each bet. Every subcommand except adminstats
 * ignores senders that are not players; adminstats only reads plugin-wide totals.
 */
package net.selvalor.gambling.dice.commands;

import java.text.DecimalFormat;

import me.mattstudios.mf.annotations.Alias;
import me.mattstudios.mf.annotations.Command;
import me.mattstudios.mf.annotations.Default;
import me.mattstudios.mf.annotations.Optional;
import me.mattstudios.mf.annotations.Permission;
import me.mattstudios.mf.annotations.SubCommand;
import me.mattstudios.mf.base.CommandBase;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.dice.DiceAPI;
import net.selvalor.gambling.dice.inventory.DiceInventory;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Command("dice")
@Alias({"bustadice", "dices"})
public class DiceCommand extends CommandBase {

    // Rounds to whole units with thousands grouping, e.g. 1234567.8 prints as 1,234,568.
    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###");
    private final GamblingPlugin plugin;

    public DiceCommand(final GamblingPlugin plugin) {
        this.plugin = plugin;
    }

    // Handles a bare /dice or /dice <amount>. With no amount, the one-argument DiceInventory
    // constructor resets the wager to 0. With an amount, a valid value becomes the new wager, and
    // a rejected one opens nothing.
    @Default
    public void defaultCommand(final CommandSender commandSender, @Optional final Double bet) {
        if (!(commandSender instanceof Player)) return;
        final Player player = (Player) commandSender;

        if (bet == null) {
            final DiceInventory diceInventory = new DiceInventory(player);
            diceInventory.getUI().open(player);
            return;
        }

        if (isBelowMinimumWager(player, bet)) {
            return;
        }

        final DiceInventory diceInventory = new DiceInventory(player, bet);
        diceInventory.getUI().open(player);
    }

    // Follows the same flow as defaultCommand, but a valid wager also plays a chest sound; a null
    // bet opens the GUI without it.
    @SubCommand("bet")
    public void betCommand(final CommandSender commandSender, final Double bet) {
        if (!(commandSender instanceof Player)) return;
        final Player player = (Player) commandSender;

        if (bet == null) {
            final DiceInventory diceInventory = new DiceInventory(player);
            diceInventory.getUI().open(player);
            return;
        }

        if (isBelowMinimumWager(player, bet)) {
            return;
        }

        final DiceInventory diceInventory = new DiceInventory(player, bet);
        diceInventory.getUI().open(player);

        player.playSound(player.getLocation(), Sound.CHEST_OPEN, 2f, 2f);
    }

    @SubCommand("target")
    @Alias({"multi", "targetmultiplier", "setautopayout", "payout", "autopayout", "tm", "multiplier"})
    public void setAutoPayoutCommand(final CommandSender commandSender, final Double autoPayout) {
        if (!(commandSender instanceof Player)) return;
        final Player player = (Player) commandSender;

        // The NaN check is needed because NaN < 1 is false, so NaN would otherwise pass. Every
        // roll is at least 1, so a target of exactly 1 wins each bet.
        if (autoPayout == null || Double.isNaN(autoPayout) || autoPayout < 1) {
            player.sendMessage(CC.translate(DiceAPI.prefix + "&cYou cannot set your target multiplier below 1x"));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            return;
        }

        // An already open GUI uses this on its next bet, but its multiplier button keeps the old
        // text until a new DiceInventory is built.
        plugin.getGambleManager().getGambleUser(player.getUniqueId()).setDiceTargetMultiplier(autoPayout);
        player.sendMessage(CC.translate(DiceAPI.prefix + "&7Your new target multiplier is: " + autoPayout));
        player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2f, 2f);
    }

    // Returns true after notifying the player; callers stop on true. For example, 0.5 is refused
    // and 1 is accepted.
    private boolean isBelowMinimumWager(final Player player, final double bet) {
        if (Double.isNaN(bet) || bet < 1) {
            player.sendMessage(CC.translate(DiceAPI.prefix + "&cYou cannot wager lower than $1"));
            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
            return true;
        }
        return false;
    }

    @SubCommand("adminstats")
    @Alias({"as", "adminstats"})
    @Permission("cranked.admin")
    public void adminStatsCommand(final CommandSender commandSender) {
        commandSender.sendMessage("Overall Winnings: " + moneyFormat.format(plugin.getOverallDiceWinnings()));
        commandSender.sendMessage("Overall Losings: " + moneyFormat.format(plugin.getOverallDiceLosings()));
        // Subtracts losings from winnings, so the result can be negative and then prints with a
        // leading minus.
        commandSender.sendMessage("Overall Player Profit: " + moneyFormat.format(plugin.getOverallDiceWinnings() - plugin.getOverallDiceLosings()));
    }
}
