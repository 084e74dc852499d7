/*
 * Builds a read-only five-slot hopper menu that shows how to start a game and the player's
 * roulette record from their GambleUser. The stats paper glows in slot 3 and the usage book sits
 * in slot 2. Slot 1 stays empty, and both end slots close the menu.
 */
package net.selvalor.gambling.roulette.inventory;

import dev.triumphteam.gui.components.GuiType;
import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.data.GambleUser;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class RouletteInformationInventory {
	
	private static final DecimalFormat decimalFormat = new DecimalFormat("#.##"), moneyFormat = new DecimalFormat("#,###");
	
    private final Gui rouletteInformationInventory;
	
	public Gui getUI()
	{
		return this.rouletteInformationInventory;
	}
	
	public RouletteInformationInventory(Player player) {
		this.rouletteInformationInventory = new Gui(GuiType.HOPPER, "Cranked Roulette");
		// Cancelling every click keeps the display items from being taken; only the exit items add
		// their own action.
		this.rouletteInformationInventory.setDefaultClickAction(inventoryClickEvent -> {
	            inventoryClickEvent.setCancelled(true);
	    });
		
		ItemStack info = new ItemBuilder(Material.BOOK_AND_QUILL, "&cRoulette Gambling", new String[] {"&fUse &c/roulette <amount> &fto enter the game"}).colorize().build();
		
		// The stats are read once, when the menu is built, so a menu left open does not refresh
		// after later games.
		GambleUser gambleUser = GamblingPlugin.getInstance().getGambleManager().getGambleUser(player.getUniqueId());
		
		List<String> playerStatsLore = new ArrayList<String>();
		playerStatsLore.add("&fWins: &a" + gambleUser.getRouletteWins());
		// moneyFormat groups thousands and rounds away the fraction, so 1234.56 shows as $1,235.
		playerStatsLore.add("&fWinnings: &a$" + moneyFormat.format(gambleUser.getRouletteWinnings()));
		playerStatsLore.add("&fLosses: &c" + gambleUser.getRouletteLosses());
		playerStatsLore.add("&fLosings: &c$" + moneyFormat.format(gambleUser.getRouletteLosings()));
		// The ratio text comes from GambleUser, with ':' passed as its separator.
		playerStatsLore.add("&fRatio: &7[" + gambleUser.getRouletteWinLossRatio(":") + "]");
		ItemBuilder playerStatsItemBuilder = new ItemBuilder(Material.PAPER, "&cRoulette Stats", playerStatsLore);
	
		this.rouletteInformationInventory.setItem(3, new GuiItem(playerStatsItemBuilder.setGlowing().colorize().build()));
		this.rouletteInformationInventory.setItem(2, new GuiItem(info));
		
		this.rouletteInformationInventory.setItem(4, new GuiItem(createExitItem(), event -> player.closeInventory()));
		
		this.rouletteInformationInventory.setItem(0, new GuiItem(createExitItem(), event -> player.closeInventory()));
	}

	private ItemStack createExitItem() {
        return new ItemBuilder(Material.FENCE_GATE, "&cExit roulette menu", new String[0]).colorize().build();
    }	
	
}
