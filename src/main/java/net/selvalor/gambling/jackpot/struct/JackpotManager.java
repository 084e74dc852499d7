/*
 * Runs a timed jackpot round. onJackpotTick lowers the current Jackpot's seconds by one per call
 * and broadcasts the time and pot at fixed marks. When the count reaches zero, drawWinner picks a
 * ticket holder, announces and pays them, and replaces the round through startNewJackpot.
 * getJackpotConfirmMenu builds the nine-slot confirmation inventory shown before a ticket
 * purchase. A Jackpot must exist, set by startNewJackpot or setCurrentJackpot, before
 * onJackpotTick or the menu is used, since both dereference currentJackpot.
 */
package net.selvalor.gambling.jackpot.struct;

import com.google.common.collect.Lists;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.crankedutils.utils.StringUtils;
import net.selvalor.crankedutils.utils.TimeUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.data.GambleUser;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class JackpotManager {

	/**
	 * Shared formatter for money and counts, with grouping commas and at most two decimals, so
	 * 1234.5 becomes "1,234.5".
	 */
	private final DecimalFormat moneyFormat = new DecimalFormat("#,###.##");

	private Jackpot currentJackpot;

	/**
	 * It has no initializer, so it stays null until setJackpotHistory is called.
	 */
	private Map<UUID, GambleUser> jackpotHistory;
	/**
	 * Round length in seconds, 30 * 60 = 1800; a new value from setDefaultDrawTime only affects
	 * rounds started after the call.
	 */
	private int defaultDrawTime = 30 * 60;

	private LinkedList<GambleUser> sortedHistory = new LinkedList<>();
	private long lastListUpdate;

	public void onJackpotTick() {
		int secondsLeft = currentJackpot.getSecondsLeft();
		if (secondsLeft > 0) {
			// Because && binds tighter than ||, this announces at 300, 60, 30 and 10 seconds and
			// on each of the last five ticks, 5 down to 1; nothing is sent at 6 or 299.
			if (secondsLeft == 300 || secondsLeft == 60 || secondsLeft == 30 || secondsLeft == 10 || secondsLeft <= 5 && secondsLeft > 0) {
				for (Player pl : Bukkit.getOnlinePlayers()) {
					pl.sendMessage("");
					pl.sendMessage(StringUtils.getCenteredMessage(CC.translate("&6&lJackpot")));
					// 60 is shown as the fixed text "60s"; every other count goes through
					// TimeUtils.formatSeconds and is trimmed.
					pl.sendMessage(StringUtils.getCenteredMessage(CC.translate("&fTime Remaining&7: &6" + (secondsLeft == 60 ? "60s" : TimeUtils.formatSeconds(secondsLeft).trim()))));
					pl.sendMessage(StringUtils.getCenteredMessage(CC.translate("&fTotal Value&7: &a$" + this.getMoneyFormat().format(currentJackpot.getPlayerWinnings()))));
					pl.sendMessage(StringUtils.getCenteredMessage(CC.translate("&7&o(( &f&o/jackpot buy (amount)&7&o to purchase tickets ))")));
					pl.sendMessage("");
				}
			}
			// The decrement comes after the announcement, so the shown value is the count before
			// this tick, and the draw happens on the tick after the count reaches 0.
			currentJackpot.setSecondsLeft(secondsLeft - 1);
		} else {
			drawWinner();
		}
	}

	public void drawWinner() {
		UUID winner = currentJackpot.getRandomWinner();
		// A null winner is treated as a round with no ticket sales, so the round is replaced
		// without any payout.
		if (winner == null) {
			Bukkit.broadcastMessage(ChatColor.RED.toString() + ChatColor.BOLD + "(!) " + ChatColor.RED + "No Jackpot winner available due to no ticket sales!");
			startNewJackpot();
			return;
		}

		Bukkit.broadcastMessage("");
		Bukkit.broadcastMessage(ChatColor.GREEN + ChatColor.BOLD.toString() + "(!) " + Bukkit.getOfflinePlayer(winner).getName() + ChatColor.GREEN + " has won the " +
				ChatColor.GREEN + ChatColor.UNDERLINE + "/jackpot" + ChatColor.GREEN + " and received ");
		Bukkit.broadcastMessage(ChatColor.DARK_GREEN + ChatColor.BOLD.toString() + "$" + ChatColor.DARK_GREEN + moneyFormat.format(currentJackpot.getPlayerWinnings()) +
				ChatColor.GREEN + "! They purchased " + ChatColor.GREEN + moneyFormat.format(currentJackpot.getTicketsPurchased(winner)) +
				ChatColor.GREEN + " (" + moneyFormat.format(currentJackpot.getPercentHolder(winner)) + "%) ticket(s) out of the ");
		Bukkit.broadcastMessage(ChatColor.GREEN.toString() + moneyFormat.format(currentJackpot.getTicketsSold()) +
				ChatColor.GREEN + " ticket(s) sold!");
		Bukkit.broadcastMessage("");

		// Winnings must be read before startNewJackpot swaps currentJackpot for a fresh round; the
		// broadcasts above also depend on the old round still being current.
		double winnings = currentJackpot.getPlayerWinnings();
		startNewJackpot();

		OfflinePlayer pl = Bukkit.getOfflinePlayer(winner);
		EconomyUtils.depositBalance(pl, winnings);
		// The amount is paid through the OfflinePlayer handle and then recorded as a jackpot win
		// on the winner's GambleUser.
		GamblingPlugin.getInstance().getGambleManager().getGambleUser(winner).addJackpotWin(winnings);
	}


	public Inventory getJackpotConfirmMenu(int ticketsToBuy, double totalCost) {
		// Layout: slots 0–3 hold confirm panes, slot 4 stays empty, and slots 5–8 hold cancel
		// panes.
		Inventory inv = Bukkit.createInventory(null, 9, "Confirm Ticket Purchase");

		//Display cancel button
		for (int i = 5; i < 9; i++) {
			inv.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (short) DyeColor.RED.getWoolData())
					.setName(ChatColor.RED + ChatColor.BOLD.toString() + "Cancel Purchase")
					.setLore(Lists.newArrayList(ChatColor.GRAY + "Click to " + ChatColor.RED + "cancel" + ChatColor.GRAY + " ticket purchase."))
					.build());
		}

		ArrayList<String> lore = Lists.newArrayList(ChatColor.GRAY + "Click to " + ChatColor.GREEN + "confirm" + ChatColor.GRAY + " purchase of",
				ChatColor.GREEN + moneyFormat.format(ticketsToBuy) + ChatColor.GRAY + " ticket(s) for " +
						ChatColor.GREEN + ChatColor.BOLD + "$" + ChatColor.GREEN + moneyFormat.format(totalCost));

		// The per-ticket line appears only for more than one ticket; for example, 3 tickets for
		// $300 at a $100 price add "at $100/ea". totalCost comes from the caller and is not
		// recomputed.
		if (ticketsToBuy > 1) {
			lore.add(ChatColor.GRAY + "at " + ChatColor.GREEN + ChatColor.BOLD.toString() + "$" +
					ChatColor.GREEN + moneyFormat.format(currentJackpot.getTicketPrice()) + "/ea");
		}

		//Display confirm button
		for (int i = 0; i < 4; i++) {
			inv.setItem(i, new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (short) DyeColor.LIME.getWoolData())
					.setName(ChatColor.GREEN + ChatColor.BOLD.toString() + "Confirm Purchase")
					.setLore(lore)
					.build());
		}

		return inv;
	}

	public void startNewJackpot() {
		// Logs the finished round's total winnings, or just "!" on the first start when no round
		// exists yet.
		Bukkit.getLogger().info("(CrankedJackpot) Starting new JackPot" + (currentJackpot == null ? "!" : ", previous Jackpot: $" + currentJackpot.getTotalWinnings()));
		this.currentJackpot = new Jackpot(defaultDrawTime);
	}


	public DecimalFormat getMoneyFormat() {
		return moneyFormat;
	}

	public Jackpot getCurrentJackpot() {
		return currentJackpot;
	}

	public Map<UUID, GambleUser> getJackpotHistory() {
		return jackpotHistory;
	}

	public int getDefaultDrawTime() {
		return defaultDrawTime;
	}

	public LinkedList<GambleUser> getSortedHistory() {
		return sortedHistory;
	}

	public long getLastListUpdate() {
		return lastListUpdate;
	}

	public void setCurrentJackpot(Jackpot currentJackpot) {
		this.currentJackpot = currentJackpot;
	}

	public void setJackpotHistory(Map<UUID, GambleUser> jackpotHistory) {
		this.jackpotHistory = jackpotHistory;
	}

	public void setDefaultDrawTime(int defaultDrawTime) {
		this.defaultDrawTime = defaultDrawTime;
	}

	public void setSortedHistory(LinkedList<GambleUser> sortedHistory) {
		this.sortedHistory = sortedHistory;
	}

	public void setLastListUpdate(long lastListUpdate) {
		this.lastListUpdate = lastListUpdate;
	}
}
