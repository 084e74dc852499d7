/*
 * Builds a five-slot hopper menu that shows how to start the tower game and the player's tower
 * statistics, with an exit item at each end. The stats are read once in the constructor, so the
 * menu is a snapshot and a new instance is needed to show later values. Callers open the menu
 * returned by getUI.
 */
package net.selvalor.gambling.tower.inventory;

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
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class TowerInformationInventory {

    /**
     * Groups thousands and drops the fraction, so 1234567.8 is shown as "1,234,568".
     */
    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###");
    private final Gui towerInformationInventory;

    public Gui getUI() {
        return towerInformationInventory;
    }

    public TowerInformationInventory(Player player) {
        this.towerInformationInventory = new Gui(GuiType.HOPPER, "Cranked Towers");

        // Cancelling every click keeps players from taking items out of the menu. The exit items
        // add their own close action on top of this.
        towerInformationInventory.setDefaultClickAction(event -> event.setCancelled(true));

        ItemStack info = new ItemBuilder(Material.BOOK_AND_QUILL, "&cTowers Gambling", new String[] {
                "&fUse &c/tower <amount> &fto enter the game"
        }).colorize().build();

        // Stats come from the player's record, looked up by UUID.
        GambleUser gambleUser = GamblingPlugin.getInstance().getGambleManager().getGambleUser(player.getUniqueId());
        List<String> playerStatsLore = new ArrayList<>();
        playerStatsLore.add("&fWins: &a" + gambleUser.getTowerWins());
        playerStatsLore.add("&fWinnings: &a$" + moneyFormat.format(gambleUser.getTowerWinnings()));
        playerStatsLore.add("&fLosses: &c" + gambleUser.getTowerLosses());
        playerStatsLore.add("&fLosings: &c$" + moneyFormat.format(gambleUser.getTowerLosings()));
        playerStatsLore.add("&fRatio: &7[" + gambleUser.getTowerWinLossRatio(":") + "]");

        ItemBuilder playerStatsItemBuilder = new ItemBuilder(Material.PAPER, "&cTower Stats", playerStatsLore);

        // Hopper slots run from 0 to 4. Exits sit at 0 and 4, info at 2 and stats at 3, and slot 1
        // is left empty.
        towerInformationInventory.setItem(3, new GuiItem(playerStatsItemBuilder.setGlowing().colorize().build()));
        towerInformationInventory.setItem(2, new GuiItem(info));

        towerInformationInventory.setItem(4, new GuiItem(createExitItem(), event -> {
            player.closeInventory();
        }));

        towerInformationInventory.setItem(0, new GuiItem(createExitItem(), event -> {
            player.closeInventory();
        }));
    }

    /**
     * Builds a new colorized item on each call, with no lore.
     */
    private ItemStack createExitItem() {
        ItemBuilder exitItemBuilder = new ItemBuilder(Material.FENCE_GATE, "&cExit tower menu", new String[]{  });
        return exitItemBuilder.colorize().build();
    }
}
