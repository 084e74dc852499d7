/*
 * Runs a single bombs round. The constructor withdraws the bet, builds a grid of identical hidden
 * slots for the chosen difficulty, and attaches a close handler that refunds the bet. A click on
 * any slot settles the round by chance alone: it records a loss or a win on the player's
 * GambleUser, pays out on a win and closes the GUI. The hasLost flag is shared by the click
 * handlers and the close handler and decides whether closing returns the bet, so every click sets
 * it before closing.
 */
package net.selvalor.gambling.bombs.inventory;

import dev.triumphteam.gui.components.GuiType;
import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.crankedutils.utils.TitleUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.bombs.enums.DifficultyType;
import net.selvalor.gambling.data.GambleUser;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BombsGameInventory {

    private Gui bombInventory;
    private final GambleUser gambleUser;
    /**
     * True once a click has settled the round, win or lose; while false, closing the GUI refunds
     * the bet.
     */
    private boolean hasLost = false;

    public Gui getUI() {
        return bombInventory;
    }

    public BombsGameInventory(Player player, DifficultyType difficultyType, double bet) {
        // The bet leaves the balance here, before any slot is shown, and a win later deposits the
        // full multiplied payout. For example, a bet of 100 on EASY takes 100 now and pays 200 on
        // a win, a net gain of 100.
        EconomyUtils.withdrawBalance(player, bet);
        gambleUser = GamblingPlugin.getInstance().getGambleManager().getGambleUser(player.getUniqueId());
        // This GUI is replaced by whichever open*BombsGame method runs, so anything set on it
        // before the switch is lost.
        bombInventory = new Gui(GuiType.CHEST, difficultyType.name());
        switch (difficultyType) {
            case EASY:
                openEasyBombsGame(player, bet);
                break;
            case MEDIUM:
                openMediumBombsGame(player, bet);
                break;
            case HARD:
                openHardBombsGame(player, bet);
                break;
        }
        // Registered after the game GUI has been created so the refund applies to the GUI the player sees
        bombInventory.setCloseGuiAction(event -> {
            // Closing before any click returns the withdrawn bet in full, so leaving a round
            // without clicking costs nothing.
            if (!hasLost) {
                EconomyUtils.depositBalance(player, bet);
                player.sendMessage(CC.translate("&aYour money has been returned to you as you closed the GUI"));
            }
        });
        bombInventory.setDefaultClickAction(event -> event.setCancelled(true));
    }

    private void openEasyBombsGame(Player player, double bet) {
        this.bombInventory = new Gui(GuiType.DISPENSER, "Easy Bomb Game");
        ItemBuilder unknownBuilder = new ItemBuilder(Material.ENDER_CHEST, "&f&l???");
        // All 9 dispenser slots hold the same item and the same handler, so which slot is clicked
        // does not change the outcome.
        for (int i = 0; i < 9; i++) {
            bombInventory.setItem(i, new GuiItem(unknownBuilder.colorize().build(), event -> {
                // Math.random() is in [0, 1), so the round is lost for values of 0.44 and up,
                // which gives a 44% chance to win double the bet.
                if (Math.random() >= 0.44) {
                    // The flag must be set before closeInventory() fires the close handler;
                    // otherwise the lost bet would be refunded.
                    setHasLost(true);
                    gambleUser.addBombsLoss(bet);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.EXPLODE, 5.0F, 2.0F);
                    TitleUtils.sendTitle(player, CC.translate("&c&lBOOM!"), CC.translate("&7You clicked a bomb!"), 1, 3, 1);
                } else {
                    // Set on a win too, so the close handler does not add a refund on top of the
                    // payout.
                    setHasLost(true);
                    gambleUser.addBombsWin(bet*2);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2.0F, 2.0F);
                    TitleUtils.sendTitle(player, CC.translate("&a&lSAFE!"), CC.translate("&7You're safe from exploding..."), 1, 3, 1);
                    EconomyUtils.depositBalance(player, bet*2);
                }
            }));
        }
    }

    private void openMediumBombsGame(Player player, double bet) {
        this.bombInventory = new Gui(6, "Medium Bomb Game");
        bombInventory.getFiller().fillBorder(new GuiItem(createFillerItem()));
        ItemBuilder unknownBuilder = new ItemBuilder(Material.ENDER_CHEST, "&f&l???");
        // The border is filled first, so addItem places these 28 items into the 4x7 interior that
        // is left of the 6-row, 54-slot chest (54 minus 26 border slots).
        for (int i = 0; i < 28; i++) {
            bombInventory.addItem(new GuiItem(unknownBuilder.colorize().build(), event -> {
                // 29% chance to win triple the bet: a bet of 100 pays 300, a net gain of 200 after
                // the withdrawal.
                if (Math.random() >= 0.29) {
                    setHasLost(true);
                    gambleUser.addBombsLoss(bet);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.EXPLODE, 5.0F, 2.0F);
                    TitleUtils.sendTitle(player, CC.translate("&c&lBOOM!"), CC.translate("&7You clicked a bomb!"), 1, 3, 1);
                } else {
                    setHasLost(true);
                    gambleUser.addBombsWin(bet*3);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2.0F, 2.0F);
                    TitleUtils.sendTitle(player, CC.translate("&a&lSAFE!"), CC.translate("&7You're safe from exploding..."), 1, 3, 1);
                    EconomyUtils.depositBalance(player, bet*3);
                }
            }));
        }
    }

    private void openHardBombsGame(Player player, double bet) {
        this.bombInventory = new Gui(6, "Hard Bomb Game");
        ItemBuilder unknownBuilder = new ItemBuilder(Material.ENDER_CHEST, "&f&l???");
        // With no border fill, the 54 items take every slot of the 6-row chest.
        for (int i = 0; i < 54; i++) {
            bombInventory.addItem(new GuiItem(unknownBuilder.colorize().build(), event -> {
                // 15% chance to win five times the bet: a bet of 100 pays 500, a net gain of 400.
                if (Math.random() >= 0.15) {
                    setHasLost(true);
                    gambleUser.addBombsLoss(bet);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.EXPLODE, 5.0F, 2.0F);
                    TitleUtils.sendTitle(player, CC.translate("&c&lBOOM!"), CC.translate("&7You clicked a bomb!"), 1, 3, 1);
                } else {
                    setHasLost(true);
                    gambleUser.addBombsWin(bet*5);
                    player.closeInventory();
                    player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2.0F, 2.0F);
                    TitleUtils.sendTitle(player, CC.translate("&a&lSAFE!"), CC.translate("&7You're safe from exploding..."), 1, 3, 1);
                    EconomyUtils.depositBalance(player, bet*5);
                }
            }));
        }
    }

    private ItemStack createFillerItem() {
        // Gray stained glass pane used to fill the medium grid's border.
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) DyeColor.GRAY.getData());
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(CC.translate("&cCranked&fPvP"));
        item.setItemMeta(meta);
        return item;
    }
    /**
     * Called from every click handler before the GUI is closed.
     */
    public void setHasLost(boolean hasLost){
        this.hasLost = hasLost;
    }
}
