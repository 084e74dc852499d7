/*
 * Builds a five-slot hopper menu where a player picks a mines difficulty for a given bet. Each of
 * the three middle slots checks at click time that the balance still covers the bet. If it does,
 * the slot creates and opens a MinesGameInventory for its difficulty, whose constructor withdraws
 * the bet. Both end slots only close the menu, and every click is cancelled by default so no item
 * can be taken.
 */
package net.selvalor.gambling.mines.inventory;

import dev.triumphteam.gui.components.GuiType;
import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.mines.enums.DifficultyType;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MinesDifficultySelectionInventory {

    /**
     * Hopper GUIs have slots 0 to 4: slots 0 and 4 hold exits, and slots 1 to 3 hold the
     * difficulties.
     */
    private final Gui mineInventory = new Gui(GuiType.HOPPER, "Cranked Mines Difficulty");

    public Gui getUI(){
        return this.mineInventory;
    }

    public MinesDifficultySelectionInventory(Player player, double bet) {
        // Cancelling every click keeps the display items inside the menu.
        this.mineInventory.setDefaultClickAction(inventoryClickEvent -> {
            inventoryClickEvent.setCancelled(true);
        });

        // The short is the wool data value that selects its colour, giving green, yellow and red
        // for the three levels.
        ItemBuilder easyBuilder = new ItemBuilder(Material.WOOL, 1, (short) 5, "&a&lEASY", new String[]{
                "&7An easy mine...",
                "&7Less bombs"
        });

        ItemBuilder mediumBuilder = new ItemBuilder(Material.WOOL, 1, (short) 4, "&e&lMEDIUM", new String[]{
                "&7An intermediate mine...",
                "&7some bombs"
        });

        ItemBuilder hardBuilder = new ItemBuilder(Material.WOOL, 1, (short) 14, "&c&lHARD", new String[]{
                "&7A difficult mine...",
                "&7lots of bombs"
        });

        this.mineInventory.setItem(1, new GuiItem(easyBuilder.colorize().build(), inventoryClickEvent -> {
            // double check they have enough
            if(!EconomyUtils.hasBalance(player, bet)){
                // Closing instead of opening the game means no bet is taken once the funds are
                // gone.
                player.closeInventory();
                return;
            }

            // The game's constructor takes the bet from the balance, so the check above must run
            // first.
            MinesGameInventory minesGameInventory = new MinesGameInventory(player, DifficultyType.EASY, bet);
            minesGameInventory.getUI().open(player);
        }));

        this.mineInventory.setItem(2, new GuiItem(mediumBuilder.colorize().build(), inventoryClickEvent -> {

            // double check they have enough
            if(!EconomyUtils.hasBalance(player, bet)){
                player.closeInventory();
                return;
            }

            MinesGameInventory minesGameInventory = new MinesGameInventory(player, DifficultyType.MEDIUM, bet);
            minesGameInventory.getUI().open(player);
        }));

        this.mineInventory.setItem(3, new GuiItem(hardBuilder.colorize().build(), inventoryClickEvent -> {

            // double check they have enough
            if(!EconomyUtils.hasBalance(player, bet)){
                player.closeInventory();
                return;
            }

            MinesGameInventory minesGameInventory = new MinesGameInventory(player, DifficultyType.HARD, bet);
            minesGameInventory.getUI().open(player);
        }));

        this.mineInventory.setItem(4, new GuiItem(createExitItem(), inventoryClickEvent -> {
            player.closeInventory();
        }));

        this.mineInventory.setItem(0, new GuiItem(createExitItem(), inventoryClickEvent -> {
            player.closeInventory();
        }));
    }

    private ItemStack createExitItem() {
        return new ItemBuilder(Material.FENCE_GATE, "&cExit mines menu", new String[0]).colorize().build();
    }
}
