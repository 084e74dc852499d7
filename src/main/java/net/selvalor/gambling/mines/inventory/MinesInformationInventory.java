/*
 * Shows a five-slot hopper with a how-to-play note and the player's mines statistics, read once
 * from their GambleUser when the menu is built. Slot 2 holds the instructions, slot 3 the glowing
 * stats item, and slots 0 and 4 close the menu. Every click is cancelled by default so nothing can
 * be taken.
 */
package net.selvalor.gambling.mines.inventory;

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

public class MinesInformationInventory {

    private final static DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private final static DecimalFormat moneyFormat = new DecimalFormat("#,###");
    private final Gui mineInventory;

    public Gui getUI(){
        return this.mineInventory;
    }

    public MinesInformationInventory(Player player) {
        this.mineInventory = new Gui(GuiType.HOPPER, "Cranked Mines");
        this.mineInventory.setDefaultClickAction(inventoryClickEvent -> {
            inventoryClickEvent.setCancelled(true);
        });

        ItemStack info = new ItemBuilder(Material.BOOK_AND_QUILL, "&cMines Gambling", new String[]{
                "&fUse &c/mines <amount> &fto enter the game"
        }).colorize().build();

        // Stats are a snapshot; results of later rounds appear only when a new instance is built.
        GambleUser gambleUser = GamblingPlugin.getInstance().getGambleManager().getGambleUser(player.getUniqueId());
        List<String> playerStatsLore = new ArrayList<>();

        // Wins and losses are shown as raw values, while winnings and losings go through
        // moneyFormat, which drops fractions, e.g. 1500.75 shows as 1,501.
        playerStatsLore.add("&fWins: &a" + gambleUser.getMinesWins());
        playerStatsLore.add("&fWinnings: &a$" + moneyFormat.format(gambleUser.getMinesWinnings()));

        playerStatsLore.add("&fLosses: &c" + gambleUser.getMinesLosses());
        playerStatsLore.add("&fLosings: &c$" + moneyFormat.format(gambleUser.getMinesLosings()));

        // GambleUser builds the ratio text, given ':' as its separator argument.
        playerStatsLore.add("&fRatio: &7[" + gambleUser.getMinesWinLossRatio(":") + "]");


        ItemBuilder playerStatsItemBuilder = new ItemBuilder(Material.PAPER, "&cMines Stats", playerStatsLore);

        this.mineInventory.setItem(3, new GuiItem(playerStatsItemBuilder.setGlowing().colorize().build()));

        this.mineInventory.setItem(2, new GuiItem(info));

        this.mineInventory.setItem(4, new GuiItem(createExitItem(), inventoryClickEvent -> {
            player.closeInventory();
        }));

        this.mineInventory.setItem(0, new GuiItem(createExitItem(), inventoryClickEvent -> {
            player.closeInventory();
        }));
    }

    /**
     * Each exit slot gets its own item from this method.
     */
    private ItemStack createExitItem() {
        return new ItemBuilder(Material.FENCE_GATE, "&cExit mines menu", new String[0]).colorize().build();
    }
}
