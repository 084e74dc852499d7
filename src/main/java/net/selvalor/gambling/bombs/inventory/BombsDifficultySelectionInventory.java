/*
 * Builds a five-slot hopper menu where a player picks the difficulty for a bombs round at a bet
 * that was chosen before this menu opened. Slots 1 to 3 each check the balance, then construct and
 * open a BombsGameInventory, which takes the bet. Slots 0 and 4 only close the menu. The menu
 * itself moves no money.
 */
package net.selvalor.gambling.bombs.inventory;

import dev.triumphteam.gui.components.GuiType;
import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.bombs.enums.DifficultyType;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BombsDifficultySelectionInventory {
    private final Gui bombsInventory;

    public Gui getUI() {
        return bombsInventory;
    }

    public BombsDifficultySelectionInventory(Player player, double bet) {

        bombsInventory = new Gui(GuiType.HOPPER, "Cranked Bombs Difficulty");
        // Cancelling every click by default keeps the displayed items from being taken out of the
        // menu.
        bombsInventory.setDefaultClickAction(event -> event.setCancelled(true));

        ItemBuilder easyBuilder = new ItemBuilder(Material.WOOL, 1, (short) 5, "&a&lEASY", "&7An easy landfield...", "&7A simple 3x3 grid with 4 bombs!");
        ItemBuilder mediumBuilder = new ItemBuilder(Material.WOOL, 1, (short) 4, "&e&lMEDIUM", "&7An intermediate landfield...", "&7A 4x7 grid with 18 bombs!");
        ItemBuilder hardBuilder = new ItemBuilder(Material.WOOL, 1, (short) 14, "&c&lHARD", "&7A difficult landfield...", "&7A 6x9 grid with 49 bombs!");

        // The balance is checked at click time, not when the menu was built, since the player's
        // money can change while it is open; without enough funds the menu closes and no game
        // starts.
        bombsInventory.setItem(1, new GuiItem(easyBuilder.colorize().build(), event -> {
            if (!EconomyUtils.hasBalance(player, bet)) {
                player.closeInventory();
                return;
            }

            // Constructing the game inventory withdraws the bet, so it must happen only after the
            // balance check passes.
            BombsGameInventory bombsGameInventory = new BombsGameInventory(player, DifficultyType.EASY, bet);
            bombsGameInventory.getUI().open(player);
        }));

        bombsInventory.setItem(2, new GuiItem(mediumBuilder.colorize().build(), event -> {
            if (!EconomyUtils.hasBalance(player, bet)) {
                player.closeInventory();
                return;
            }

            BombsGameInventory bombsGameInventory = new BombsGameInventory(player, DifficultyType.MEDIUM, bet);
            bombsGameInventory.getUI().open(player);
        }));

        bombsInventory.setItem(3, new GuiItem(hardBuilder.colorize().build(), event -> {
            if (!EconomyUtils.hasBalance(player, bet)) {
                player.closeInventory();
                return;
            }

            BombsGameInventory bombsGameInventory = new BombsGameInventory(player, DifficultyType.HARD, bet);
            bombsGameInventory.getUI().open(player);
        }));

        bombsInventory.setItem(4, new GuiItem(createExitItem(), event -> {
            player.closeInventory();
        }));

        bombsInventory.setItem(0, new GuiItem(createExitItem(), event -> {
            player.closeInventory();
        }));
    }

    /**
     * Shared by both exit slots; a new stack is built on each call.
     */
    private ItemStack createExitItem() {
        return new ItemBuilder(Material.FENCE_GATE, "&cExit bomb menu").colorize().build();
    }
}
