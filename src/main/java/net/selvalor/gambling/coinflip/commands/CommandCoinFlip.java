/*
 * Handles /coinflip for players. With no arguments it opens the lobby of open matches from
 * CoinFlipManager. With one argument it shows help or stats, toggles notifications, cancels a
 * waiting match, or parses a wager and opens the color menu. Any other argument count prints
 * usage. A parsed wager is kept as the player metadata "coinFlipWage", which InventoryListener
 * reads when the player picks a color to create the match.
 */
package net.selvalor.gambling.coinflip.commands;

import static org.bukkit.ChatColor.*;

import java.text.DecimalFormat;

import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.coinflip.struct.CoinFlipManager;
import net.selvalor.gambling.coinflip.struct.CoinFlipMatch;
import net.selvalor.gambling.data.GambleUser;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.metadata.FixedMetadataValue;

public class CommandCoinFlip implements CommandExecutor {

    /**
     * Formats money with grouping and at most two decimals, e.g. 1234567.891 prints as
     * 1,234,567.89 and 5000.0 as 5,000.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#,###.##");

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only players can use coin flip; other senders get no reply, and returning true keeps
        // Bukkit from printing usage text.
        if (!(sender instanceof Player)) return true;
        CoinFlipManager manager = GamblingPlugin.getInstance().getCoinFlipManager();
        Player player = (Player) sender;
        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("help")) {
                player.sendMessage(YELLOW.toString() + BOLD + UNDERLINE + "Coin Flip Help");
                player.sendMessage(YELLOW + "/coinflip");
                player.sendMessage(GRAY + "View all active Coin Flip matches.");
                player.sendMessage(YELLOW + "/coinflip <amount>");
                player.sendMessage(GRAY + "Start a Coin Flip match with the given wager.");
                player.sendMessage(YELLOW + "/coinflip cancel");
                player.sendMessage(GRAY + "Cancel the pending Coin Flip match.");
                player.sendMessage(YELLOW + "/coinflip toggle");
                player.sendMessage(GRAY + "Toggle Coin Flip win notifications.");
                player.sendMessage(YELLOW + "/coinflip stats");
                player.sendMessage(GRAY + "View your current Coin Flip stats.");
                return true;
            } else if (args[0].equalsIgnoreCase("stats")) {
                GambleUser gambleUser = GamblingPlugin.getInstance().getGambleManager().getGambleUser(player.getUniqueId());
                sender.sendMessage("");
                sender.sendMessage(YELLOW + ChatColor.BOLD.toString() + "Coin Flip Stats");
                // The shared format shows a count underlined, then a money total, e.g. "12 -
                // $250,000".
                String format = ChatColor.YELLOW + ChatColor.UNDERLINE.toString() + "%s" + ChatColor.GRAY + " - " + ChatColor.YELLOW + ChatColor.BOLD.toString() + "$%s";
                sender.sendMessage(ChatColor.YELLOW + "Total Wins: " + String.format(format, gambleUser.getCoinflipWins(), decimalFormat.format(gambleUser.getCoinflipWinnings())));
                sender.sendMessage(ChatColor.YELLOW + "Total Losses: " + String.format(format, gambleUser.getCoinflipLosses(), decimalFormat.format(gambleUser.getCoinflipLosings())));
                sender.sendMessage(ChatColor.YELLOW + "Taxes Paid: " + YELLOW + ChatColor.BOLD.toString() + "$" + decimalFormat.format(gambleUser.getCoinFlipTaxesPaid()));
                sender.sendMessage("");
                return true;
            } else if (!args[0].equalsIgnoreCase("stfu") && !args[0].equalsIgnoreCase("toggle") && !args[0].equalsIgnoreCase("notifications")) {
                // A player who already has a match can only cancel it; any other word, including a
                // new wager, is refused.
                CoinFlipMatch match = manager.getMatch(player);
                if (match != null) {
                    if (args[0].equalsIgnoreCase("cancel")) {
                        if (match.getMatchState() == CoinFlipMatch.MatchState.WAITING) {
                            //refund them and remove.
                            EconomyUtils.depositBalance(player, match.getWager());
                            // The match is marked DONE before it is removed, so InventoryListener,
                            // which rechecks the state of a match it holds, refuses a join to this
                            // match.
                            match.setMatchState(CoinFlipMatch.MatchState.DONE);
                            manager.getCoinFlipMatches().remove(match);
                            player.sendMessage(RED + "You left your Coin Flip Match!");
                            return true;
                        } else {
                            sender.sendMessage(RED + "You can not leave the match at this time.");
                            return true;
                        }
                    } else {
                        sender.sendMessage(RED + "You are already in a Coin Flip Match!");
                        return true;
                    }
                }
                // Suffixes are expanded by text substitution, e.g. "25k" becomes "25000" and "2m"
                // becomes "2000000". Only lowercase suffixes are replaced, and "1.5k" becomes
                // "1.5000", which the digit-only check below rejects.
                String number = args[0].replace("k", "000").replace("m", "000000").replace("b", "000000000");
                // isNumeric accepts digits only, so signs, decimal points and empty text all get
                // the invalid-amount message.
                if (StringUtils.isNumeric(number)) {
                    double val = Double.parseDouble(number);
                    // "0" or "0k" passes the digit check and is caught here.
                    if (val <= 0) {
                        sender.sendMessage(RED + "You must enter a valid amount to bet!");
                        return true;
                    }
                    // The balance check runs before the minimum check, so a player short of money
                    // sees this message even for an amount under $10,000.
                    if (!EconomyUtils.hasBalance(player, val)) {
                        sender.sendMessage(RED + "You do not have that much money to bet!");
                        return true;
                    }

                    if(val < 10000) {
                        sender.sendMessage(RED + "You must bet atleast $10,000!");
                        return true;
                    }
                    // The wager stays in metadata until a wool click in InventoryListener's color
                    // menu reads it and creates the match.
                    player.setMetadata("coinFlipWage", new FixedMetadataValue(GamblingPlugin.getInstance(), val));
                    Inventory flip = manager.getCoinFlipSelectMenu(val, null);
                    player.openInventory(flip);
                } else {
                    sender.sendMessage(RED + "You must enter a valid amount to bet!");
                }
                return true;
            } else {
                // toggle, stfu and notifications turn other players' Coin Flip results off, or back on.
                if (manager.getHiddenNotifications().remove(player.getUniqueId())) {
                    player.sendMessage(GREEN + "Coin Flip notifications are now enabled.");
                } else {
                    manager.getHiddenNotifications().add(player.getUniqueId());
                    player.sendMessage(RED + "Coin Flip notifications are now disabled.");
                }
                return true;
            }
        } else if (args.length == 0) {
            player.openInventory(manager.getLobbyInventory(player));
            return true;
        }
        // Two or more arguments fall through to this short usage text.
        sender.sendMessage(GREEN + "/coinflip");
        sender.sendMessage(WHITE + "View all active Coin Flip Matches.");
        sender.sendMessage("");
        sender.sendMessage(GREEN + "/coinflip <betAmount>");
        sender.sendMessage(WHITE + "Create a Coin Flip Match to vs another player!");
        return true;
    }
}
