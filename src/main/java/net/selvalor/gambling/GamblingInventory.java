/*
 * Builds the one-row gambling menu for one player, with a button for each game. The crash, dice
 * and towers buttons build that game's own inventory for the same player and open it. The coinflip
 * and jackpot buttons are display items only. A final button in the last slot closes the player's
 * inventory. Callers construct it, then open the Gui returned by getUI.
 */
package net.selvalor.gambling;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.crash.inventory.CrashInventory;
import net.selvalor.gambling.dice.inventory.DiceInventory;
import net.selvalor.gambling.tower.inventory.TowerInformationInventory;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GamblingInventory {

    /**
     * Owned by this instance and built entirely in the constructor; getUI hands out this same
     * object.
     */
    private final Gui gamblingInventory;

    public GamblingInventory(Player player) {

        // One row gives nine slots, indexed 0 to 8, which is why the exit button below goes in
        // slot 8.
        gamblingInventory = new Gui(1, "Cranked Gambling");

        // Cancelling every click inside the GUI keeps players from taking or moving the display
        // items; the per-item actions below still run after this.
        gamblingInventory.setDefaultClickAction(event -> {
            event.setCancelled(true);
        });

        ItemBuilder crashBuilder = new ItemBuilder(Material.NETHER_STAR, "&c&lCrash",
                new String[]{"&7Click to enter the crash menu"});
        ItemBuilder diceBuilder = new ItemBuilder(Material.NETHER_STAR, "&d&lDice",
                new String[]{"&7Click to enter the dice menu"});
        ItemBuilder towerBuilder = new ItemBuilder(Material.ARMOR_STAND, "&d&lTowers",
                new String[]{"&7Click to enter the towers menu"});
        ItemBuilder coinflipBuilder = new ItemBuilder(Material.GOLD_INGOT, "&b&lCoinflip",
                new String[]{"&7Click to enter the coinflip menu"});
        ItemBuilder jackpotBuilder = new ItemBuilder(Material.DOUBLE_PLANT, "&6&lJackpot",
                new String[]{"&7Click to enter the jackpot menu"});

        // addItem fills the first free slots in call order, so crash, dice, towers, coinflip and
        // jackpot land in slots 0 to 4.
        gamblingInventory.addItem(new GuiItem(crashBuilder.colorize().build(), event -> {
            CrashInventory crashInventory = new CrashInventory(player);
            crashInventory.getUI().open(player);
        }));
        gamblingInventory.addItem(new GuiItem(diceBuilder.colorize().build(), event -> {
            DiceInventory diceInventory = new DiceInventory(player);
            diceInventory.getUI().open(player);
        }));
        gamblingInventory.addItem(new GuiItem(towerBuilder.colorize().build(), event -> {
            TowerInformationInventory towerInformationInventory = new TowerInformationInventory(player);
            towerInformationInventory.getUI().open(player);
        }));
        // Coinflip and jackpot have no click action, so clicking them only triggers the default
        // cancel above.
        gamblingInventory.addItem(new GuiItem(coinflipBuilder.colorize().build()));
        gamblingInventory.addItem(new GuiItem(jackpotBuilder.colorize().build()));

        // setItem places the exit button at a fixed index rather than the next free slot, leaving
        // slots 5 to 7 empty.
        gamblingInventory.setItem(8, new GuiItem(createExitItem(), event -> player.closeInventory()));
    }

    public Gui getUI() {
        return gamblingInventory;
    }

    private ItemStack createExitItem() {
        return new ItemBuilder(Material.FENCE_GATE, "&cExit gambling menu", new String[0]).colorize().build();
    }

}
