/*
 * Handles clicks on the cashout button of the crash menu. When a round is active and the clicker
 * still has a bet, it reads the multiplier shown on the clicked item and caps it at the round's
 * current multiplier. If that does not exceed the crash point, it pays stake times multiplier,
 * records the cashout in the manager's cashedAt map and removes the bet. It then rewrites that
 * player's entry in the top inventory of every player in CrashAPI's open-crash list. All round
 * state comes from the shared CrashManager taken from the plugin at construction.
 */
package net.selvalor.gambling.crash.listeners;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.crankedutils.utils.Pair;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.crash.CrashAPI;
import net.selvalor.gambling.crash.manager.CrashManager;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class CrashListener implements Listener {

    /**
     * Multipliers keep up to two decimals, so 2.456 shows as "2.46"; money is grouped and whole,
     * so 12345.6 shows as "12,346".
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###");

    private final GamblingPlugin plugin;
    private final CrashManager crashManager;

    public CrashListener(GamblingPlugin plugin) {
        this.plugin = plugin;
        crashManager = plugin.getCrashManager();
    }

    @EventHandler
    public void inventoryClickCheck(InventoryClickEvent event) {
        // Only a menu titled exactly "Cranked Crash" counts, and only slot 49 acts as the cashout
        // button.
        if (!Objects.equals(event.getInventory().getTitle(), "Cranked Crash")) {
            return;
        }

        if (event.getSlot() != 49) {
            return;
        }

        // Clicks between rounds, or from players with no entry in bets, are ignored.
        if (!crashManager.isActive()) {
            return;
        }

        Player player = (Player) event.getWhoClicked();
        if (!crashManager.hasBetted(player)) {
            return;
        }

        //Getting amount is annoying with some string manipulation
        double amount = Double.parseDouble(
                StringUtils.chop(
                        ChatColor.stripColor(event.getCurrentItem().getItemMeta().getDisplayName()).split("Cashout: ")[1])
        );
        //The shown amount never counts for more than the multiplier the round has reached
        amount = Math.min(amount, crashManager.getCurrentCrashX());

        //Cashing out only counts if it happens at or before the crash point
        if (amount <= crashManager.getFinalCrashX()) {
            // Worked example: a 100 stake cashed at 2.5x deposits 250. The Pair stored in cashedAt
            // holds the multiplier first and the stake second.
            double moneyBetted = crashManager.getBets().get(player);
            double cashedOutAmount = moneyBetted * amount;
            // Dropping the bet makes hasBetted false, so a second click on the button returns
            // early instead of paying twice.
            crashManager.getBets().remove(player);
            EconomyUtils.depositBalance(player, cashedOutAmount);
            player.sendMessage(CC.translate("&6&lCRASH &8➥ &eYou have cashed out for &a$" + moneyFormat.format(cashedOutAmount)));
            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 3, 3);

            crashManager.getCashedAt().put(player, new Pair<>(amount, moneyBetted));

            //Loop through inventories and update
            List<String> lore = new ArrayList<>();
            lore.add("&fBet: &a$" + moneyFormat.format(moneyBetted));
            lore.add("&fCashed Out: &a" + decimalFormat.format(amount) + "x");
            lore.add("&fCashed Amount: &a$" + moneyFormat.format(cashedOutAmount));

            // One glowing pane, named after the player and with lore for stake, multiplier and
            // payout, is built once and reused for every viewer.
            ItemBuilder itemBuilder = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (short) 5, "&fPlayer: &a" + player.getName());
            itemBuilder.setLore(lore);
            itemBuilder.setGlowing();

            CrashAPI.getFixedCrashOpenInventoryList().forEach(loopPlayer -> {
                Inventory inventory = loopPlayer.getOpenInventory().getTopInventory();
                // Scans slots 0 to 49 and skips empty slots and names without a colon. The text
                // after ": " is compared with the player's name, so "Player: Steve" matches Steve.
                for (int i = 0; i < 50; i++) {
                    if (inventory.getItem(i) == null || inventory.getItem(i).getType() == Material.AIR) {
                        continue;
                    }

                    String toLookIn = ChatColor.stripColor(inventory.getItem(i).getItemMeta().getDisplayName());
                    if (!toLookIn.contains(":")) {
                        continue;
                    }
                    toLookIn = toLookIn.split(": ")[1];

                    if (Objects.equals(toLookIn, player.getName())) {
                        inventory.setItem(i, itemBuilder.colorize().build());
                        // Resends the changed inventory to the viewer so the new pane appears
                        // straight away.
                        loopPlayer.updateInventory();
                        continue;
                    }

                }
            });
        }


    }

}
