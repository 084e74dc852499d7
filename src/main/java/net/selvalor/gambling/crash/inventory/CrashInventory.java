/*
 * Builds the six-row crash game chest menu for one player from the crash manager's live state and
 * that player's stored gamble settings. The constructor frames the menu with grey panes and pins
 * control and info items onto border slots. It then adds one item per round participant. The order
 * matters because addItem fills the first free slots, which by then lie only inside the frame.
 * updateCrashStar is public so the running game can refresh the multiplier slot while the menu is
 * open. Click handlers change the player's settings, place a repeat bet, or switch to the stats
 * menu.
 */
package net.selvalor.gambling.crash.inventory;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.crash.CrashAPI;
import net.selvalor.gambling.crash.manager.CrashManager;
import net.selvalor.gambling.data.GambleUser;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CrashInventory {
    /**
     * Formats multipliers with at most two decimals and no trailing zeros, e.g. 2.346 becomes
     * "2.35" and 2.0 becomes "2".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Formats money and game counts as whole numbers with thousands separators, e.g. 12345.6
     * becomes "12,346".
     */
    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###");
    private final GamblingPlugin plugin = GamblingPlugin.getInstance();
    private final CrashManager crashManager = GamblingPlugin.getInstance().getCrashManager();
    private final Gui crashInventory;

    public Gui getUI() {
        return crashInventory;
    }

    /*
     * Crash Gambling Inventory
     */
    public CrashInventory(Player p) {
        // Six rows of nine slots: the outer ring holds filler and fixed items, and the 28 inner
        // slots are left for the participant items.
        this.crashInventory = new Gui(6, "Cranked Crash");

        // Cancelling clicks by default stops players from taking the display items out of the
        // menu.
        this.crashInventory.setDefaultClickAction(event -> event.setCancelled(true));
        this.crashInventory.getFiller().fillBorder(new GuiItem(createFillerItem()));

        // Every fixed item placed from here on lands on a border slot and replaces the filler pane
        // there.
        addLast10CrashesToGui();
        addStatsToGui(p);
        addInfoToGui();
        addAutoCashOutToGui(p);
        addReEnterBetToGui(p);
        addSoundToggleToGui(p);
        addLast100XToGui();
        updateCrashStar(crashManager.getCurrentCrashX());
        // Must stay last: if it ran before the border fill, its items would take the first slots
        // of the top row instead of the inner area.
        addPlayersToInventory();
    }

    /**
     * For each threshold from 5x to 1000x, reads from the manager's map, keyed by the threshold as
     * an Integer, how many games ago a crash reached it.
     */
    private void addLast100XToGui() {
        ItemBuilder lastX = new ItemBuilder(Material.DIAMOND, "&6&lRecent High Crashes");
        lastX.addLoreLine("&fThe following lines show the last time");
        lastX.addLoreLine("&feach crash multiplier has crashed at");

        for (int bigX : new int[] {5, 10, 25, 50, 100, 250, 500, 1000}) {
            lastX.addLoreLine(" &f" + moneyFormat.format(bigX) + "x: &e" + moneyFormat.format(crashManager.getLastBigCrashes().get(bigX)) + " &fGames ago");
        }
        lastX.setGlowing();
        // Row 1, column 9 is the top-right corner.
        this.crashInventory.setItem(1, 9, new GuiItem(lastX.colorize().build()));
    }

    /**
     * Adds one item per participant with addItem. It adds a head for each placed bet, then heads
     * for queued bets only while no round is running, then a pane for each player who has cashed
     * out.
     */
    private void addPlayersToInventory() {
        crashManager.getBets().forEach((player, bet) -> {
            ItemBuilder itemBuilder = new ItemBuilder(Material.SKULL_ITEM, 1, (short) 3, "&fPlayer: &a" + player.getName(), "&fBet: &a$" + moneyFormat.format(bet)).setSkullOwner(player.getName());
            this.crashInventory.addItem(new GuiItem(itemBuilder.colorize().build()));
        });

        // Queued entrants are shown only between rounds; during a round only placed bets and
        // cash-outs appear.
        if(!crashManager.isActive()) {
            crashManager.getWaitingToJoinCrash().forEach((player, bet) -> {
                ItemBuilder itemBuilder = new ItemBuilder(Material.SKULL_ITEM, 1, (short) 3, "&fPlayer: &a" + player.getName(), "&fBet: &a$" + moneyFormat.format(bet)).setSkullOwner(player.getName());
                this.crashInventory.addItem(new GuiItem(itemBuilder.colorize().build()));
            });
        }

        // The pair holds the cash-out multiplier on the left and the bet on the right.
        crashManager.getCashedAt().forEach((player, pair) -> {
            List<String> lore = new ArrayList<>();
            lore.add("&fBet: &a$" + moneyFormat.format(pair.getRight()));
            lore.add("&fCashed Out: &a" + decimalFormat.format(pair.getLeft()) + "x");
            // Payout is multiplier times bet, e.g. 2.5x on a $1,000 bet shows "$2,500".
            lore.add("&fCashed Amount: &a$" + moneyFormat.format(pair.getLeft() * pair.getRight()));

            // Damage value 5 makes the pane lime, which sets cashed-out players apart from the
            // heads.
            ItemBuilder cashedOutBuilder = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (short) 5, "&fPlayer: &a" + player.getName());
            cashedOutBuilder.setLore(lore);
            cashedOutBuilder.setGlowing();
            this.crashInventory.addItem(new GuiItem(cashedOutBuilder.colorize().build()));
        });
    }

    /**
     * Refreshes slot 49, the middle of the bottom row. With no active round it ignores the
     * argument and shows a barrier with the manager's final crash multiplier. Otherwise a nether
     * star shows the given multiplier.
     */
    public void updateCrashStar(double newCrashAmount) {
        if(!crashManager.isActive()) {
            String crashStarName = "&c&lCRASH @ " + decimalFormat.format(crashManager.getFinalCrashX()) + "x";
            ItemStack crashStar = new ItemBuilder(Material.BARRIER, crashStarName, "&7&oA new game will be starting soon...").colorize().build();

            this.crashInventory.updateItem(49, new GuiItem(crashStar));
            return;
        }
        // Multipliers below 1.98 are red and the rest green, e.g. 1.5 gives "&fCashout: &c1.5x",
        // while 1.98 is green.
        String crashStarName = newCrashAmount < 1.98 ? "&fCashout: &c" + decimalFormat.format(newCrashAmount) + "x" : "&fCashout: &a" + decimalFormat.format(newCrashAmount) + "x";
        ItemStack crashStar = new ItemBuilder(Material.NETHER_STAR, crashStarName).colorize().build();
        this.crashInventory.updateItem(49, new GuiItem(crashStar));
    }

    /**
     * Grey stained glass with a blank display name, used for the whole border.
     */
    private ItemStack createFillerItem() {
        ItemStack i = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) DyeColor.GRAY.getData());

        ItemMeta itemMeta = i.getItemMeta();
        itemMeta.setDisplayName(CC.translate(" "));
        i.setItemMeta(itemMeta);
        return i;
    }

    private void addInfoToGui() {
        ItemStack info = new ItemBuilder(Material.BOOK_AND_QUILL, "&6Crash Gambling",
                "&7Crash is a gambling game where",
                "&7a crash &6multiplier &7quickly &fincreases",
                "&7starting at &61.00x. &7The multiplier (if you cash",
                "&7out), determines how much &aprofit &7you make!",
                "",
                "&cBe careful, &7the game can &cend &7at any time,",
                "&7and if you haven't &fcashed out &7by then",
                "&7you get &cnothing.",
                "",
                "&7This crash game has an &fauto cashout",
                "&7feature, which &eautomatically &7cashes out",
                "&7at the multiplier value set by the user",
                "&f/crash setautopayout <auto payout>",
                "",
                "&7You can view the crash &fstats &7of",
                "&7other players using /crash stats <player>",
                "",
                "&6&lTIP: &fUse &e/crash <amount> &fto enter the game").colorize().build();

        // Row 1, column 5 is the top-middle slot.
        this.crashInventory.updateItem(1, 5, new GuiItem(info));
    }

    private void addLast10CrashesToGui() {
        ItemBuilder itemBuilder = new ItemBuilder(Material.REDSTONE, "&6Last 10 Crashes");
        itemBuilder.addLoreLine("&7The most recent crash is at the top");

        // Reads the recent-crash list from the end backwards, so the tail of the list is shown at
        // the top. Each label is the element's index in the list plus one.
        for (int crashNumber = crashManager.getRecentCrashes().size(); crashNumber > 0; crashNumber--) {
            double crash = crashManager.getRecentCrashes().get(crashNumber - 1);
            // The green cutoff here is strictly above 1.98, e.g. 1.98 itself is shown red and 2.0
            // green.
            String line = crash > 1.98 ? "&fCrash #" + crashNumber + ": &a" + decimalFormat.format(crash) + "x" : "&fCrash #" + crashNumber + ": &c" + decimalFormat.format(crash) + "x";
            itemBuilder.addLoreLine(line);
        }

        this.crashInventory.setItem(3, 9, new GuiItem(itemBuilder.colorize().build()));
    }

    private void addStatsToGui(Player p) {
        ItemStack stats = new ItemBuilder(Material.SIGN, "&6Crash Statistics", "&7Click to view stats").colorize().build();
        // Clicking closes this menu and opens the stats menu for the viewer's own record; its exit
        // button builds a fresh crash menu.
        this.crashInventory.setItem(3, 1, new GuiItem(stats, event -> {
            p.closeInventory();
            CrashStatsInventory statsInventory = new CrashStatsInventory(p, p);
            statsInventory.getUI().open(p);
        }));
    }

    /**
     * The lore captures the last bet and balance when the menu is built and is not refreshed
     * afterwards.
     */
    private void addReEnterBetToGui(Player player) {
        String lastBet = crashManager.getLastBets().containsKey(player) ? "&a$" + moneyFormat.format(crashManager.getLastBets().get(player)) : "&cNot Entered";

        ItemBuilder reenterBuilder = new ItemBuilder(Material.MINECART, "&6&lRe Enter Bet",
                "&fLast Bet: " + lastBet,
                "&fBalance: &a$" + moneyFormat.format(EconomyUtils.getBalance(player)));

        this.crashInventory.updateItem(6, 9, new GuiItem(reenterBuilder.colorize().setGlowing().build(), event -> {
            // The lookup is repeated at click time, so the amount bet is whatever the manager
            // holds then. A player without a last bet gets no action.
            if(!crashManager.getLastBets().containsKey(player)) {
                return;
            }
            CrashAPI.tryBet(player,  crashManager.getLastBets().get(player));
        }));
    }

    /**
     * Left click raises the auto payout by one. Right click lowers it by one only from 2 or more,
     * so this item cannot take it below 1; e.g. 3 right-clicked becomes 2, and 1 right-clicked
     * stays 1.
     */
    private void addAutoCashOutToGui(Player p) {
        GambleUser gambleUser = plugin.getGambleManager().getGambleUser(p.getUniqueId());
        this.crashInventory.updateItem(6, 1, new GuiItem(buildAutoCrashPayoutItem(gambleUser), event -> {
            if(event.isLeftClick()) {
                gambleUser.setCrashAutoPayout(gambleUser.getCrashAutoPayout() + 1);
            }
            if(event.isRightClick() && gambleUser.getCrashAutoPayout() >= 2) {
                gambleUser.setCrashAutoPayout(gambleUser.getCrashAutoPayout() - 1);
            }
            // Calling itself rebuilds the item from the new value and installs a fresh GuiItem
            // with the same handler at row 6, column 1, so the lore follows each click.
            addAutoCashOutToGui(p);
        }));
    }

    private ItemStack buildAutoCrashPayoutItem(GambleUser gambleUser) {
        ItemBuilder autoCashOut = new ItemBuilder(Material.GOLD_INGOT, "&d&lAuto Cash Out",
                "&7The value set here will be the",
                "&7multiplier that is automatically cashed",
                "&7out at when you join the crash game",
                "",
                "&fAuto Payout: &d" + gambleUser.getCrashAutoPayout() + "x");

        return autoCashOut.colorize().build();
    }

    /**
     * Each click plays a click sound at volume and pitch 2, flips the stored crash-sound flag, and
     * redraws the item from the new value.
     */
    private void addSoundToggleToGui(Player player) {
        GambleUser gambleUser = plugin.getGambleManager().getGambleUser(player.getUniqueId());

        this.crashInventory.updateItem(1, 1, new GuiItem(getSoundToggleItem(gambleUser), event -> {
            player.playSound(player.getLocation(), Sound.CLICK, 2, 2);

            gambleUser.setCrashSound(!gambleUser.isCrashSound());

            this.crashInventory.updateItem(1, 1, getSoundToggleItem(gambleUser));
        }));
    }

    /**
     * The lore reads ON or OFF from the flag's current value.
     */
    private ItemStack getSoundToggleItem(GambleUser gambleUser) {
        boolean hasSound = gambleUser.isCrashSound();
        String sound = hasSound ? "&a&lON" : "&c&lOFF";
        ItemBuilder soundToggleBuilder = new ItemBuilder(Material.REDSTONE_TORCH_ON, "&dToggle Crash Sounds", "&fToggled: " + sound);
        return soundToggleBuilder.colorize().build();
    }
}
