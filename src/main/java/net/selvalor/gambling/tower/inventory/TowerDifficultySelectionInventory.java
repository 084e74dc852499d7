/*
 * Builds the five-slot hopper menu shown after /tower with a bet: slots 1 to 3 start an EASY,
 * MEDIUM or HARD TowerGameInventory for the same player and bet, and slots 0 and 4 just close the
 * menu. Each difficulty click rechecks the balance first, because the bet is only withdrawn when
 * the game inventory is constructed.
 */
package net.selvalor.gambling.tower.inventory;

import dev.triumphteam.gui.components.GuiType;
import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.tower.enums.DifficultyType;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class TowerDifficultySelectionInventory {

    private final Gui towerDifficultySelectionInventory;

    public Gui getUI() {
        return towerDifficultySelectionInventory;
    }

    public TowerDifficultySelectionInventory(Player player, double bet){
        towerDifficultySelectionInventory = new Gui(GuiType.HOPPER, "Cranked Towers Difficulty");
        // Cancelling every click by default keeps players from taking the display items out of the
        // hopper.
        towerDifficultySelectionInventory.setDefaultClickAction(event -> {
           event.setCancelled(true);
        });

        // The lore lines are display text only; the tile counts and odds actually used are set in
        // TowerGameInventory.
        ItemBuilder easyBuilder = new ItemBuilder(
                Material.WOOL,
                1,
                (short) 5,
                "&a&lEASY",
                "&7There are three towers in easy mode",
                "&7Only one row of the tower is bad");

        ItemBuilder mediumBuilder = new ItemBuilder(
                Material.WOOL,
                1,
                (short) 4,
                "&e&lMEDIUM",
                "&7There are two towers in medium mode",
                "&7One row is good, the other is bad");

        ItemBuilder hardBuilder = new ItemBuilder(
                Material.WOOL,
                1,
                (short) 14,
                "&c&lHARD",
                "&7There are three towers in hard mode",
                "&7Two of the rows of the tower are bad");

        //easy
        towerDifficultySelectionInventory.setItem(1, new GuiItem(easyBuilder.colorize().build(), event -> {
            // The balance may have changed since the command ran, so a player who can no longer
            // cover the bet gets the menu closed and no game.
            if(!EconomyUtils.hasBalance(player, bet)){
                player.closeInventory();
                return;
            }

            // The constructor withdraws the bet at once, so the balance check has to stay before
            // it.
            TowerGameInventory towerGameInventory = new TowerGameInventory(player, DifficultyType.EASY, bet);
            towerGameInventory.getUI().open(player);
        }));

        //medium
        towerDifficultySelectionInventory.setItem(2,new GuiItem(mediumBuilder.colorize().build(), event -> {
            if(!EconomyUtils.hasBalance(player, bet)){
                player.closeInventory();
                return;
            }

            TowerGameInventory towerGameInventory = new TowerGameInventory(player, DifficultyType.MEDIUM, bet);
            towerGameInventory.getUI().open(player);
        }));

        //hard
        towerDifficultySelectionInventory.setItem(3,new GuiItem(hardBuilder.colorize().build(), event -> {
            if(!EconomyUtils.hasBalance(player, bet)){
                player.closeInventory();
                return;
            }

            TowerGameInventory towerGameInventory = new TowerGameInventory(player, DifficultyType.HARD, bet);
            towerGameInventory.getUI().open(player);
        }));

        //exit button
        towerDifficultySelectionInventory.setItem(4,new GuiItem(createExitItem(), event -> {
            player.closeInventory();
        }));

        //exit button
        towerDifficultySelectionInventory.setItem(0,new GuiItem(createExitItem(), event -> {
            player.closeInventory();
        }));
    }

    /**
     * Fence gate with a coloured name, used as the close button on both ends of the hopper.
     */
    private ItemStack createExitItem() {
        return new ItemBuilder(
                Material.FENCE_GATE,
                "&cExit towers menu")
                .colorize()
                .build();
    }
}
