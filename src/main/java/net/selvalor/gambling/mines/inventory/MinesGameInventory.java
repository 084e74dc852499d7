/*
 * Runs one round of mines in a six-row chest GUI, withdrawing the bet when it is created. Each
 * click on a hidden tile either ends the round as a loss or counts a safe reveal. A safe reveal
 * raises both the mine odds for the next click and the multiplier index behind the top cashout
 * button. The shared hasLost flag decides whether closing refunds the bet, so each ending path
 * sets it before closing.
 */
package net.selvalor.gambling.mines.inventory;

import com.google.common.util.concurrent.AtomicDouble;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.crankedutils.utils.TitleUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.data.GambleUser;
import net.selvalor.gambling.mines.enums.DifficultyType;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

@SuppressWarnings("deprecation")
public class MinesGameInventory {

    /**
     * No fraction digits, so amounts are rounded to whole dollars, e.g. 1260.4 shows as 1,260.
     */
    private final static DecimalFormat moneyFormat = new DecimalFormat("#,###");
    private final GambleUser gambleUser;

    private boolean hasLost = false;
    /**
     * Number of safe reveals so far; it indexes the difficulty's multiplier table and adds to the
     * mine count.
     */
    private int currentCashout = 0;
    private final Set<Integer> revealedSlots = new HashSet<>();

    private final Gui mineInventory;

    public Gui getUI(){
        return this.mineInventory;
    }

    public MinesGameInventory(Player player, DifficultyType difficultyType, double bet) {
        EconomyUtils.withdrawBalance(player, bet);

        this.gambleUser = GamblingPlugin.getInstance().getGambleManager().getGambleUser(player.getUniqueId());

        this.mineInventory = new Gui(6, "Mine Game: " + difficultyType.name());
        this.mineInventory.setDefaultClickAction(inventoryClickEvent -> {
            inventoryClickEvent.setCancelled(true);
        });

        // Six rows minus the border leave 28 inner slots, matching the 28 used as the odds
        // denominator below.
        this.mineInventory.getFiller().fillBorder(new GuiItem(createFillerItem()));

        // Only the bet is refunded here, not any multiplier earned from safe reveals.
        this.mineInventory.setCloseGuiAction(inventoryCloseEvent -> {

            if(!hasLost){
                EconomyUtils.depositBalance(player, bet);
                player.sendMessage(CC.translate("&aYour money has been returned to you as you closed the GUI"));
            }
        });

        ItemBuilder unknownBuilder = new ItemBuilder(Material.ENDER_CHEST, "&f&l???", new String[0]);
        ItemBuilder safeBuilder = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (short) 5, "&a&lSAFE", new String[]{
                "&7This tile was safe!"
        }).setGlowing();

        // Odds are mines over 28, e.g. EASY starts at 8/28, about 0.29, and HARD at 25/28, about
        // 0.89; AtomicDouble lets the click lambdas update this captured value.
        AtomicDouble chance = new AtomicDouble(getMinesAmount(difficultyType) / 28d);
        for(int i = 0; i < 45; i++){

            this.mineInventory.addItem(new GuiItem(unknownBuilder.colorize().build(), inventoryClickEvent -> {

                // A slot already in the set returns early, so each tile counts once.
                if(!revealedSlots.add(inventoryClickEvent.getSlot())){
                    return;
                }

                if(Math.random() < chance.get()){
                    setHasLost(true);
                    gambleUser.addMinesLoss(bet);
                    // hasLost is set before closing so the close action does not refund the bet.
                    player.closeInventory();

                    player.playSound(player.getLocation(), Sound.EXPLODE, 5f, 2f);
                    TitleUtils.sendTitle(player, CC.translate("&c&lBOOM!"), CC.translate("&7You clicked a mine!"), 1, 3, 1);

                    setHasLost(true);
                }else{
                    currentCashout += 1;
                    // currentCashout was just raised, so on EASY the second click faces 9/28, and
                    // the odds reach 1 after 20 safe reveals.
                    chance.set(getMinesAmount(difficultyType) / 28d);
                    System.out.println(chance);
                    inventoryClickEvent.setCurrentItem(safeBuilder.colorize().build());

                    setMiddleButton(player, bet, difficultyType);
                }
            }));
        }

        setMiddleButton(player, bet, difficultyType);

    }

    /**
     * Returns the base mine count plus one per safe reveal, e.g. MEDIUM after three reveals gives
     * 20.
     */
    private int getMinesAmount(DifficultyType difficultyType){
        int mines = difficultyType.getMines();

        for(int i = 0; i < currentCashout; i++){
            mines++;
        }

        return mines;
    }

    /**
     * Rebuilds the cashout button at row 1, column 5 with the current multiplier; the payout
     * itself is computed at click time from currentCashout.
     */
    private void setMiddleButton(Player player, double bet, DifficultyType difficultyType){
        ItemBuilder middleButton = new ItemBuilder(Material.DIAMOND, "&a&lCASHOUT", new String[]{
                "&7Click this button to cashout"
        });
        List<String> lore = new ArrayList<>();

        lore.add("&fBet: &a$" + moneyFormat.format(bet));
        lore.add("&fMultiplier: &a" + difficultyType.getMultiplier()[currentCashout] + "x");
        lore.add("&fCashout: &a$" + moneyFormat.format(bet * difficultyType.getMultiplier()[currentCashout]));

        middleButton.setLore(lore);
        middleButton.setGlowing();

        mineInventory.updateItem(1, 5, new GuiItem(middleButton.colorize().build(), inventoryClickEvent -> {
            setHasLost(true);
            // E.g. a 1000 bet on EASY after three safe reveals pays 1000 * 1.26 = 1260.
            double moneyGain = bet * difficultyType.getMultiplier()[currentCashout];
            EconomyUtils.depositBalance(player, moneyGain);
            gambleUser.addMinesWin(moneyGain);
            player.closeInventory();

            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 5f, 2f);
            TitleUtils.sendTitle(player, CC.translate("&a&lCASHOUT"), CC.translate("&7You cashed out for $" + moneyFormat.format(moneyGain)), 1, 3, 1);
        }));

        player.updateInventory();
    }
    private ItemStack createFillerItem(){
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) DyeColor.GRAY.getData());
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(" ");
        item.setItemMeta(meta);
        return item;
    }

    public void setHasLost(boolean hasLost) {
        this.hasLost = hasLost;
    }
}
