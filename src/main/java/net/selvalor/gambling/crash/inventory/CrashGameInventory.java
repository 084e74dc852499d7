/*
 * Builds a six-row, read-only summary menu for one crash game. It has a grey border, one
 * player-head item per participant showing the crash multiplier, cashout, bet and profit, and two
 * back buttons. Clicking a head or a back button closes this menu and opens a CrashStatsInventory,
 * for the clicked participant or for the viewer respectively. The Gui is built once in the
 * constructor and handed out through getUI for the caller to open.
 */
package net.selvalor.gambling.crash.inventory;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.crash.struct.CrashGame;
import net.selvalor.gambling.crash.struct.CrashPlayer;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CrashGameInventory {

    private final Gui crashGameInventory;
    /**
     * Multiplier format with up to two decimals: 2.456 shows as "2.46" and 3.0 as "3".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###");

    public Gui getUI(){
        return this.crashGameInventory;
    }


    public CrashGameInventory(Player player, CrashGame crashGame) {

        // The title shows the game ID's string form up to its first hyphen; an ID without a hyphen
        // appears whole.
        this.crashGameInventory = new Gui(6, "Crash Game: " + String.valueOf(crashGame.getCrashGameID()).split("-")[0]);

        // Every click is cancelled by default so items cannot be taken out; the per-item actions
        // below still run.
        this.crashGameInventory.setDefaultClickAction(event -> event.setCancelled(true));
        this.crashGameInventory.getFiller().fillBorder(new GuiItem(createFillerItem()));

        // Heads are added in the game's player order, into the slots the border fill left free.
        crashGame.getPlayers().forEach(crashPlayer -> {

            OfflinePlayer crashPlayerAsPlayer = Bukkit.getOfflinePlayer(crashPlayer.getPlayerUUID());

            ItemBuilder itemBuilder;
            List<String> lore = new ArrayList<>();

            String line;
            // Crashes at or above 1.98x are shown green and lower ones red, so 1.97x is red.
            if (crashGame.getCrashX() >= 1.98) {
                line = "&fCrashed: &a" + decimalFormat.format(crashGame.getCrashX()) + "x";
            } else {
                line = "&fCrashed: &c" + decimalFormat.format(crashGame.getCrashX()) + "x";
            }
            lore.add(line);
            itemBuilder = new ItemBuilder(Material.SKULL_ITEM, 1, (short) 3).setSkullOwner(crashPlayerAsPlayer.getName());

            if (crashPlayer.isWinner()) {
                itemBuilder.setName("&fCrash Win: &a" + crashPlayerAsPlayer.getName());
                lore.add("&fCashout: &a" + decimalFormat.format(crashPlayer.getCashout()) + "x");
                lore.add("&fBet: &a$" + moneyFormat.format(crashPlayer.getMoney()));
                // Profit is cashout times bet minus bet: a 2.5x cashout on $1,000 shows $1,500.
                lore.add("&fProfit: &a$" + moneyFormat.format(crashPlayer.getCashout() * crashPlayer.getMoney() - crashPlayer.getMoney()));
                itemBuilder.setLore(lore);
            } else {
                itemBuilder.setName("&fCrash Lose: &c" + crashPlayerAsPlayer.getName());
                lore.add("&fCashout: &cBUST");
                lore.add("&fBet: &a$" + moneyFormat.format(crashPlayer.getMoney()));
                // Losers show the stake they lost as a negative profit.
                lore.add("&fProfit: &c$-" + moneyFormat.format(crashPlayer.getMoney()));
                itemBuilder.setLore(lore);
            }

            itemBuilder.addLoreLine("");
            itemBuilder.addLoreLine("&7Click to view player crash stats");

            crashGameInventory.addItem(new GuiItem(itemBuilder.colorize().build(), event -> {
                player.closeInventory();
                // Each head's action captures its own participant's UUID, so the stats menu that
                // opens matches the clicked head.
                CrashStatsInventory statsInventory = new CrashStatsInventory(player, Bukkit.getOfflinePlayer(crashPlayer.getPlayerUUID()));
                statsInventory.getUI().open(player);
            }));
        });

        // Both bottom corners hold the same back button, which leads to the viewer's own stats.
        this.crashGameInventory.setItem(6, 9, new GuiItem(createExitItem(), event -> {
            player.closeInventory();

            CrashStatsInventory menu = new CrashStatsInventory(player, player);
            menu.getUI().open(player);
        }));

        this.crashGameInventory.setItem(6, 1, new GuiItem(createExitItem(), event -> {
            player.closeInventory();

            CrashStatsInventory menu = new CrashStatsInventory(player, player);
            menu.getUI().open(player);
        }));
    }

    private ItemStack createExitItem() {
        return new ItemBuilder(Material.FENCE_GATE, "&cGo back to your stats", new String[0]).colorize().build();
    }

    private ItemStack createFillerItem() {
        // The grey dye's data value is used as the pane's damage value to colour the glass, and
        // the single-space name keeps the hover text blank.
        final ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) DyeColor.GRAY.getData());
        final ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(" ");
        item.setItemMeta(meta);
        return item;
    }


}
