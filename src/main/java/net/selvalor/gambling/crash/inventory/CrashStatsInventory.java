/*
 * Builds a paginated menu that shows one player's crash record to a viewer, who may be looking at
 * someone else. The constructor frames each page and adds page arrows and an exit that rebuilds
 * the crash menu. It adds a head with totals from the subject's stored GambleUser, then one item
 * per past game from the manager's per-player graph. Each game item opens a detail menu for that
 * game.
 */
package net.selvalor.gambling.crash.inventory;

import dev.triumphteam.gui.guis.GuiItem;
import dev.triumphteam.gui.guis.PaginatedGui;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.NumberUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.crash.CrashAPI;
import net.selvalor.gambling.crash.manager.CrashManager;
import net.selvalor.gambling.crash.struct.CrashGraph;
import net.selvalor.gambling.crash.struct.CrashPlayer;
import net.selvalor.gambling.data.GambleUser;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CrashStatsInventory {
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###");

    private final PaginatedGui statsMenu;

    public PaginatedGui getUI() {
        return statsMenu;
    }

    /**
     * p receives every menu opened from here, while statsOf is the player whose record is shown;
     * statsOf may be offline, so data is looked up by UUID.
     */
    public CrashStatsInventory(Player p, OfflinePlayer statsOf) {
        // Six rows with 28 items per page, matching the inner slots left inside the border.
        this.statsMenu = new PaginatedGui(6, 28, "Crash Stats: " + statsOf.getName());

        statsMenu.setDefaultClickAction(event -> event.setCancelled(true));
        statsMenu.getFiller().fillBorder(new GuiItem(createFillerItem()));

        List<String> statsLore = new ArrayList<>();

        GamblingPlugin gamblingPlugin = GamblingPlugin.getInstance();
        GambleUser gambleUser = gamblingPlugin.getGambleManager().getGambleUser(statsOf.getUniqueId());

        statsLore.add("&fOverall Wins: &a" + gambleUser.getCrashWins());
        statsLore.add("&fOverall Losses: &c" + gambleUser.getCrashLosses());
        statsLore.add("&fMoney Won: &a$" + NumberUtils.coolFormat(gambleUser.getCrashWinnings()));
        statsLore.add("&fMoney Lost: &c$" + NumberUtils.coolFormat(gambleUser.getCrashLosings()));

        // Net result, e.g. $5,000 won and $7,000 lost gives -2,000 and a red line; exactly zero
        // counts as green.
        double profit = gambleUser.getCrashWinnings() - gambleUser.getCrashLosings();

        String netProfit = profit >= 0 ? "&fNet Profit: &a$" + NumberUtils.coolFormat(profit) : "&fNet Profit: &c$" + NumberUtils.coolFormat(profit);
        statsLore.add(netProfit);

        ItemStack info = new ItemBuilder(Material.SKULL_ITEM, 1, (short) 3, "&c" + statsOf.getName() + " Stats").setSkullOwner(statsOf.getName()).setLore(statsLore).colorize().build();

        ItemStack prevPage = new ItemBuilder(Material.ARROW, "&c<- Previous Page", "&7Right-Click&7 to go to the previous page.").colorize().build();
        ItemStack nextPage = new ItemBuilder(Material.ARROW, "&aNext Page ->", "&7Right-Click&7 to go to the next page.").colorize().build();

        // Page arrows sit in the bottom corners, and the exit sits in the bottom middle.
        statsMenu.setItem(6, 1, new GuiItem(prevPage, event -> {
            statsMenu.previous();
            event.setCancelled(true);
        }));
        statsMenu.setItem(6, 9, new GuiItem(nextPage, event -> {
            statsMenu.next();
            event.setCancelled(true);
        }));
        // A new CrashInventory is built on each exit, so the crash menu shows the current round
        // rather than an earlier snapshot.
        statsMenu.setItem(6, 5, new GuiItem(createExitItem(), event -> {
            p.closeInventory();

            CrashInventory menu = new CrashInventory(p);
            menu.getUI().open(p);
        }));
        // Slot 4 is the top-middle border slot, replacing the filler there.
        statsMenu.setItem(4, new GuiItem(info));

        CrashManager crashManager = GamblingPlugin.getInstance().getCrashManager();
        // With no graph entry, or an empty one, the menu stops here with only the frame, the
        // controls and the head.
        if(!crashManager.getPlayerCrashGraphMap().containsKey(statsOf.getUniqueId())) {
            return;
        }
        CrashGraph graph = crashManager.getPlayerCrashGraphMap().get(statsOf.getUniqueId());
        if(graph.getCrashGames().isEmpty()) {
            return;
        }

        graph.getCrashGames().forEach(crashGame -> {
            List<String> lore = new ArrayList<>();
            // The subject's entry in that game decides whether it is drawn as a win or a loss.
            CrashPlayer crashPlayer = CrashAPI.getPlayerFromCrashGame(statsOf, crashGame);

            // Games crashing at 1.98 or above are shown green, lower ones red.
            String line = crashGame.getCrashX() >= 1.98 ? "&fCrashed: &a" + decimalFormat.format(crashGame.getCrashX()) + "x" : "&fCrashed: &c" + decimalFormat.format(crashGame.getCrashX()) + "x";
            lore.add(line);

            ItemStack itemStack;
            if(crashPlayer.isWinner()) {
                ItemBuilder itemBuilder = new ItemBuilder(Material.SUGAR, "&aCrash Win");

                lore.add("&fCashout: &a" + decimalFormat.format(crashPlayer.getCashout()) + "x");
                lore.add("&fBet: &a$" + moneyFormat.format(crashPlayer.getMoney()));
                // Profit excludes the stake, e.g. a 2.5x cash-out on a $1,000 bet shows $1,500.
                lore.add("&fProfit: &a$" + moneyFormat.format((crashPlayer.getCashout() * crashPlayer.getMoney()) - crashPlayer.getMoney()));

                itemBuilder.setLore(lore);
                itemStack = itemBuilder.colorize().build();
            } else {
                ItemBuilder itemBuilder = new ItemBuilder(Material.REDSTONE, "&cCrash Lose");

                lore.add("&fCashout: &cBUST");
                lore.add("&fBet: &a$" + moneyFormat.format(crashPlayer.getMoney()));
                // A bust loses the whole bet, so the profit line is the stake with a minus sign.
                lore.add("&fProfit: &c$-" + moneyFormat.format(crashPlayer.getMoney()));

                itemBuilder.setLore(lore);
                itemStack = itemBuilder.colorize().build();
            }

            // Items fill the pages in the order getCrashGames returns them. Clicking one opens
            // that game's detail menu for the viewer.
            statsMenu.addItem(new GuiItem(itemStack, event -> {
                CrashGameInventory crashGameInventory = new CrashGameInventory(p, crashGame);
                crashGameInventory.getUI().open(p);
            }));
        });
    }

    private ItemStack createExitItem() {
        return new ItemBuilder(Material.FENCE_GATE, "&cGo back to Crash Menu").colorize().build();
    }

    private ItemStack createFillerItem() {
        ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) DyeColor.GRAY.getData());

        ItemMeta itemMeta = i.getItemMeta();
        // The filler panes carry a coloured display name instead of a blank one.
        itemMeta.setDisplayName(CC.translate("&cCranked&fPvP"));
        i.setItemMeta(itemMeta);
        return i;
    }
}
