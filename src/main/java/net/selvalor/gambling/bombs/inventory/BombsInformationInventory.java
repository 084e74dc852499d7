/*
 * Builds a five-slot hopper that explains the bombs game and shows the player's bombs statistics.
 * The statistics are read once from their GambleUser when the menu is built, so the numbers do not
 * update while it stays open. Slot 2 holds the rules, slot 3 the stats, slots 0 and 4 close the
 * menu, and slot 1 stays empty.
 */
package net.selvalor.gambling.bombs.inventory;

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

public class BombsInformationInventory {
    private final Gui bombsInventory;
    /**
     * Groups thousands and drops the fraction; for example, 1234567.2 becomes "1,234,567".
     */
    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###");


    public Gui getUI() {
        return bombsInventory;
    }

    public BombsInformationInventory(Player player) {

        bombsInventory = new Gui(GuiType.HOPPER, "Cranked Bombs");
        // Every click is cancelled first, so even the exit items are never picked up.
        bombsInventory.setDefaultClickAction(event -> event.setCancelled(true));


        ItemStack info = new ItemBuilder(Material.BOOK_AND_QUILL, "&cBombs Gambling", "&7The game is &fsimple. &7It's a",
                "&clandfield, &7filled with &cbombs", "&7Choose a slot that contains a &cbomb,",
                "&7and your &amoney &cblows up&7, poof.", "&7otherwise, be fortunate and &fincrease",
                "&7your &amoney &7generously", "", "&fUse &c/bombs <amount> &fto enter the game").colorize().build();

        GambleUser gambleUser = GamblingPlugin.getInstance().getGambleManager().getGambleUser(player.getUniqueId());

        List<String> playerStatsLore = new ArrayList<>();
        playerStatsLore.add("&fWins: &a" + gambleUser.getBombsWins());
        playerStatsLore.add("&fWinnings: &a" + "$" + moneyFormat.format(gambleUser.getBombsWinnings()));
        playerStatsLore.add("&fLosses: &c" + gambleUser.getBombsLosses());
        playerStatsLore.add("&fLosings: &c" + "$" + moneyFormat.format(gambleUser.getBombsLosings()));
        // The ratio string comes from GambleUser; only the surrounding brackets are added here.
        playerStatsLore.add("&fRatio: &7[" + gambleUser.getBombsWinLossRatio(":") + "]");

        ItemBuilder playerStatsItemBuilder = new ItemBuilder(Material.PAPER, "&cBombs Stats", playerStatsLore);

        // Only the stats item glows, which sets it apart from the rules book beside it.
        bombsInventory.setItem(3, new GuiItem(playerStatsItemBuilder.setGlowing().colorize().build()));

        bombsInventory.setItem(2, new GuiItem(info));


        bombsInventory.setItem(4, new GuiItem(createExitItem(), event -> {
            player.closeInventory();
        }));

        bombsInventory.setItem(0, new GuiItem(createExitItem(), event -> {
            player.closeInventory();
        }));
    }

    private ItemStack createExitItem() {
        return new ItemBuilder(Material.FENCE_GATE, "&cExit bombs menu").colorize().build();
    }
}
