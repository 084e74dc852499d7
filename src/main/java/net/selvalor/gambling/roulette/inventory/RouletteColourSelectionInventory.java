/*
 * Builds a five-slot hopper menu where the player picks the colour to bet on, then hands the
 * player and the bet to a new game menu. Black, green and red wool sit in slots 1 to 3, with exit
 * gates in both end slots. Every click is cancelled, so no item can be taken out.
 */
package net.selvalor.gambling.roulette.inventory;

import dev.triumphteam.gui.components.GuiType;
import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.roulette.struct.RouletteColour;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class RouletteColourSelectionInventory {

    private final Gui colourSelectionInventory;

	public Gui getUI()
	{
		return this.colourSelectionInventory;
	}
	
    public RouletteColourSelectionInventory(Player player, double bet) {
        colourSelectionInventory = new Gui(GuiType.HOPPER, "Roulette Colour Selection");
        colourSelectionInventory.setDefaultClickAction(inventoryClickEvent -> inventoryClickEvent.setCancelled(true));
        
        // The short values set each wool block's dye colour. The names and lore are colour-coded
        // strings that colorize() turns into formatting.
        ItemBuilder blackBuilder = new ItemBuilder(Material.WOOL, 1, (short) 15, "&f&lBLACK", new String[] {"&7CLick to select black", ""});
        ItemBuilder redBuilder = new ItemBuilder(Material.WOOL, 1, (short) 14, "&f&lRED", new String[] {"&7CLick to select red", ""});
        ItemBuilder greenBuilder = new ItemBuilder(Material.WOOL, 1, (short) 5, "&f&lGREEN", new String[] {"&7CLick to select green", ""});
        
        colourSelectionInventory.setItem(1, new GuiItem(blackBuilder.colorize().build(), event -> openGameInv(player, bet, RouletteColour.BLACK)));
        colourSelectionInventory.setItem(2, new GuiItem(greenBuilder.colorize().build(), event -> openGameInv(player, bet, RouletteColour.GREEN)));
        colourSelectionInventory.setItem(3, new GuiItem(redBuilder.colorize().build(), event -> openGameInv(player, bet, RouletteColour.RED)));
        
        colourSelectionInventory.setItem(4, new GuiItem(createExitItem(), event -> player.closeInventory()));
        
        colourSelectionInventory.setItem(0, new GuiItem(createExitItem(), event -> player.closeInventory()));
    }

    private void openGameInv(Player player, double bet, RouletteColour rouletteColour) {
        // The balance is checked again at click time because it may have dropped since the command
        // ran. If it no longer covers the bet, the menu simply closes with no message and no game
        // starts.
        if (!EconomyUtils.hasBalance(player, bet)) {
            player.closeInventory();
            return;
        }

        // Constructing the game menu withdraws the bet and starts the spin at once, so this line
        // must run only after the check above.
        RouletteGameInventory rouletteGameInventory = new RouletteGameInventory(player, rouletteColour, bet);
        rouletteGameInventory.getUI().open(player);
    }

    private ItemStack createExitItem() {
        return new ItemBuilder(Material.FENCE_GATE, "&cExit roulette menu", new String[0]).colorize().build();
    }
}
