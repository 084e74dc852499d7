/*
 * Runs one tower round in a six-row chest GUI: the constructor takes the bet, the start method for
 * the chosen difficulty lays out hidden tiles in rows 1 to 6, and the player climbs from row 6
 * upward by clicking a tile on the current row. Each click rolls the shared SecureRandom; a hit
 * moves up a row and raises the index into DifficultyType's table, a miss records a loss and
 * closes the GUI. The hasLost flag, shared by all handlers, tells the close action whether to
 * refund the bet.
 */
package net.selvalor.gambling.tower.inventory;

import de.tr7zw.nbtapi.NBTItem;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.crankedutils.utils.TitleUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.data.GambleUser;
import net.selvalor.gambling.tower.enums.DifficultyType;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class TowerGameInventory {

    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###");
    /**
     * One static generator serves every running game; the roll is made per click and does not
     * depend on which tile in the row was chosen.
     */
    private static final SecureRandom random = new SecureRandom();
    private final GambleUser gambleUser;

    /**
     * Count of correct picks, used directly as the index into the difficulty's multiplier array;
     * six correct picks reach index 6, the last entry.
     */
    private int currentCashout = 0;

    /**
     * Set true once the round is settled by a crash or a cashout, so the close action stops
     * refunding.
     */
    private boolean hasLost = false;

    /**
     * The GUI row the player must click next; starts at the bottom row 6 and drops by one per
     * correct pick, reaching 0 after six, where no tile matches.
     */
    private int row = 6;

    private final Gui towerGameInventory;
    public Gui getUI() {
        return towerGameInventory;
    }

    public TowerGameInventory(Player player, DifficultyType difficultyType, double bet){
        // The bet leaves the balance before any tile exists; it only comes back by cashing out or
        // by closing the GUI while hasLost is still false.
        EconomyUtils.withdrawBalance(player, bet);

        gambleUser = GamblingPlugin.getInstance().getGambleManager().getGambleUser(player.getUniqueId());

        towerGameInventory = new Gui(6, "Tower Game: " + difficultyType.name());
        towerGameInventory.setDefaultClickAction(event -> event.setCancelled(true));
        towerGameInventory.getFiller().fill(new GuiItem(createFillerItem()));
        // Refunds only the original bet, even after several correct picks, so closing mid-climb
        // returns the stake without any multiplier.
        towerGameInventory.setCloseGuiAction(event -> {
            if(!hasLost){
                EconomyUtils.depositBalance(player, bet);
                player.sendMessage(CC.translate("&aYour money has been returned to you as you closed the GUI"));
            }
        });

        // Only the chosen start method places tiles and the cashout button; a constant not listed
        // here would leave just the filler.
        switch(difficultyType){
            case EASY:
                startEasyTowerGame(player, bet);
                break;
            case MEDIUM:
                startMediumTowerGame(player, bet);
                break;
            case HARD:
                startHardTowerGame(player, bet);
                break;
        }
    }

    private void startMediumTowerGame(Player player, double bet){
        setCashoutButton(player, bet, DifficultyType.MEDIUM);
        // The loop variable shadows the field: here row is the row being built and stored on the
        // item, while this.row inside the handler is the live position.
        for(int row = 1; row < 7; row++){
            ItemStack itemStack = new ItemBuilder(Material.ENDER_CHEST, "&f&l???").colorize().build();

            // The row travels in the item's NBT under "row" so the click handler can tell which
            // row a clicked tile belongs to; every column of a row gets the same tagged item.
            NBTItem nbtItem = new NBTItem(itemStack);
            nbtItem.setInteger("row", row);

            // Medium puts two tiles per row, in columns 4 and 6.
            for(int column : new int[] {4, 6}){
                towerGameInventory.setItem(row, column,
                        new GuiItem(nbtItem.getItem(), event -> {
                            NBTItem clickedItem = new NBTItem(event.getCurrentItem());

                            // Tiles off the current row, including leftovers on rows already
                            // passed, only give an error and a sound.
                            if(this.row != clickedItem.getInteger("row")){
                                player.sendMessage(CC.translate("&cError: &eYou are not on this row in the tower."));
                                player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
                                return;
                            }

                            // Greater than 0.5 succeeds about half the time.
                            if(random.nextDouble() > 0.5){
                                this.row--;
                                currentCashout++;

                                ItemStack correctItemStack = new ItemBuilder(Material.STAINED_GLASS_PANE,
                                        1,
                                        (short) 5,
                                        "&a&lCORRECT")
                                        .colorize()
                                        .build();
                                // Only the clicked slot becomes a green pane; the other tile in
                                // that row stays, but its tag no longer matches this.row.
                                towerGameInventory.updateItem(event.getSlot(), new GuiItem(correctItemStack));

                                // Redrawn so the button's lore and payout use the new
                                // currentCashout.
                                setCashoutButton(player, bet, DifficultyType.MEDIUM);
                            } else {
                                // hasLost must be set before closeInventory, because closing runs
                                // the refund check.
                                setHasLost(true);
                                gambleUser.addTowerLoss(bet);
                                player.closeInventory();
                                player.playSound(player.getLocation(), Sound.ITEM_BREAK, 3, 2);
                                TitleUtils.sendTitle(player,
                                        CC.translate("&c&lTOWER CRASHED"),
                                        CC.translate("&fYour tower crashed..."),
                                        1, 3, 1);
                            }
                        }));
            }
        }
    }

    private void startEasyTowerGame(Player player, double bet){
        setCashoutButton(player, bet, DifficultyType.EASY);
        for(int row = 1; row < 7; row++){
            ItemStack itemStack = new ItemBuilder(Material.ENDER_CHEST, "&f&l???").colorize().build();

            NBTItem nbtItem = new NBTItem(itemStack);
            nbtItem.setInteger("row", row);

            // Easy uses three tiles per row, in columns 3, 5 and 7.
            for(int column : new int[] {3, 5, 7}){
                towerGameInventory.setItem(row, column,
                        new GuiItem(nbtItem.getItem(), event -> {
                            NBTItem clickedItem = new NBTItem(event.getCurrentItem());

                            if(this.row != clickedItem.getInteger("row")){
                                player.sendMessage(CC.translate("&cError: &eYou are not on this row in the tower."));
                                player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
                                return;
                            }

                            // Greater than 0.33 succeeds about 67% of the time.
                            if(random.nextDouble() > 0.33){
                                this.row--;
                                currentCashout++;

                                ItemStack correctItemStack = new ItemBuilder(Material.STAINED_GLASS_PANE,
                                        1,
                                        (short) 5,
                                        "&a&lCORRECT")
                                        .colorize()
                                        .build();
                                towerGameInventory.updateItem(event.getSlot(), new GuiItem(correctItemStack));

                                setCashoutButton(player, bet, DifficultyType.EASY);
                            } else {
                                setHasLost(true);
                                gambleUser.addTowerLoss(bet);
                                player.closeInventory();
                                player.playSound(player.getLocation(), Sound.ITEM_BREAK, 3, 2);
                                TitleUtils.sendTitle(player,
                                        CC.translate("&c&lTOWER CRASHED"),
                                        CC.translate("&fYour tower crashed..."),
                                        1, 3, 1);
                            }
                        }));
            }
        }
    }

    private void startHardTowerGame(Player player, double bet){
        setCashoutButton(player, bet, DifficultyType.HARD);
        for(int row = 1; row < 7; row++){
            ItemStack itemStack = new ItemBuilder(Material.ENDER_CHEST, "&f&l???").colorize().build();

            NBTItem nbtItem = new NBTItem(itemStack);
            nbtItem.setInteger("row", row);

            // Hard uses the same three columns as easy; only the success threshold differs.
            for(int column : new int[] {3, 5, 7}){
                towerGameInventory.setItem(row, column,
                        new GuiItem(nbtItem.getItem(), event -> {
                            NBTItem clickedItem = new NBTItem(event.getCurrentItem());

                            if(this.row != clickedItem.getInteger("row")){
                                player.sendMessage(CC.translate("&cError: &eYou are not on this row in the tower."));
                                player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2, 2);
                                return;
                            }

                            // Greater than 0.66 succeeds only about 34% of the time.
                            if(random.nextDouble() > 0.66){
                                this.row--;
                                currentCashout++;

                                ItemStack correctItemStack = new ItemBuilder(Material.STAINED_GLASS_PANE,
                                        1,
                                        (short) 5,
                                        "&a&lCORRECT")
                                        .colorize()
                                        .build();
                                towerGameInventory.updateItem(event.getSlot(), new GuiItem(correctItemStack));

                                setCashoutButton(player, bet, DifficultyType.HARD);
                            } else {
                                setHasLost(true);
                                gambleUser.addTowerLoss(bet);
                                player.closeInventory();
                                player.playSound(player.getLocation(), Sound.ITEM_BREAK, 3, 2);
                                TitleUtils.sendTitle(player,
                                        CC.translate("&c&lTOWER CRASHED"),
                                        CC.translate("&fYour tower crashed..."),
                                        1, 3, 1);
                            }
                        }));
            }
        }
    }

    /**
     * Rebuilt after every correct pick, and the handler reads currentCashout when clicked; for
     * example EASY with bet 100 after two correct picks uses index 2, shows 2.1x and pays $210.
     */
    private void setCashoutButton(Player player, double bet, DifficultyType difficultyType){
        ItemBuilder cashoutButton = new ItemBuilder(Material.DIAMOND,
                "&a&lCASHOUT",
                "&7Click this button to cashout");

        List<String> lore = new ArrayList<>();
        lore.add("&fBet: &a$" + moneyFormat.format(bet));
        // At index 0 the multiplier is 1.0, so cashing out before any pick returns just the bet
        // and still records it as a tower win.
        lore.add("&fMultiplier: &a" + difficultyType.getMultiplier()[currentCashout] + "x");
        lore.add("&fCashout: &a$" + moneyFormat.format(bet * difficultyType.getMultiplier()[currentCashout]));
        cashoutButton.setLore(lore);
        cashoutButton.setGlowing();


        // Slot row 3, column 9 sits on the right edge, clear of the tile columns 3 to 7, and each
        // call puts the new button in place of the old one.
        towerGameInventory.updateItem(3, 9, new GuiItem(cashoutButton.colorize().build(), event -> {
            // Set first so the close that follows does not also refund the bet on top of the
            // payout.
            setHasLost(true);

            double moneyGain = bet * difficultyType.getMultiplier()[currentCashout];

            EconomyUtils.depositBalance(player, moneyGain);
            gambleUser.addTowerWin(moneyGain);

            player.closeInventory();
            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 5, 2);

            TitleUtils.sendTitle(player,
                    CC.translate("&a&lCASHOUT"),
                    CC.translate("&7You cashed out for " + moneyFormat.format(moneyGain)),
                    1, 3, 1);
        }));

        // Resends the inventory to the client so the new button shows right away.
        player.updateInventory();
    }

    /**
     * Gray stained glass pane with a blank name, filling every slot the game does not set.
     */
    private ItemStack createFillerItem(){
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE,
                1,
                (short) DyeColor.GRAY.getData());

        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(" ");
        item.setItemMeta(meta);

        return item;
    }

    public void setHasLost(boolean hasLost) {
        this.hasLost = hasLost;
    }
}
