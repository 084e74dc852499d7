/*
 * Runs one roulette round in a six-row menu. The bet is withdrawn on construction, and a chain of
 * scheduled tasks then lights 23 coloured panes around the edge one after another. When a random
 * step count is reached, the round is settled against the player's chosen colour. SPIN_ORDER and
 * rouletteColours must list the same slots, because the map's size is used as the lap length and
 * the map supplies the landed colour. All spin state lives in the fields, so each instance drives
 * a single spin.
 */
package net.selvalor.gambling.roulette.inventory;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.crankedutils.utils.TitleUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.data.GambleUser;
import net.selvalor.gambling.roulette.struct.RouletteColour;
import net.selvalor.gambling.roulette.struct.RoulettePlayer;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class RouletteGameInventory {

    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###");

    /**
     * The coloured slots around the edge in the order the highlight steps through them: the top
     * row, down the right side, back along the bottom row and up to 36.
     */
    private static final int[] SPIN_ORDER = {0, 1, 2, 3, 4, 5, 6, 7, 8, 17, 26, 35, 44, 53, 52, 51, 50, 49, 48, 47, 46, 45, 36};

    /**
     * Counts every recursiveSpin call, including the extra call made on each wrap. It is compared
     * with maxSpins to end the round.
     */
    private int spins;
    private int maxSpins;
    private Player player;
    private RouletteColour yourRouletteColour;
    private final double bet;

    private final Map<Integer, RouletteColour> rouletteColours = new HashMap<>();
    private final Gui rouletteGameInventory;

    public Gui getUI() {
        return rouletteGameInventory;
    }

    private void setupRouletteColours() {
        rouletteColours.put(0, RouletteColour.BLACK);
        rouletteColours.put(2, RouletteColour.BLACK);
        rouletteColours.put(6, RouletteColour.BLACK);
        rouletteColours.put(8, RouletteColour.BLACK);
        rouletteColours.put(26, RouletteColour.BLACK);
        rouletteColours.put(44, RouletteColour.BLACK);
        rouletteColours.put(52, RouletteColour.BLACK);
        rouletteColours.put(50, RouletteColour.BLACK);
        rouletteColours.put(48, RouletteColour.BLACK);
        rouletteColours.put(46, RouletteColour.BLACK);
        rouletteColours.put(36, RouletteColour.BLACK);
        rouletteColours.put(4, RouletteColour.GREEN);
        rouletteColours.put(49, RouletteColour.GREEN);
        rouletteColours.put(1, RouletteColour.RED);
        rouletteColours.put(3, RouletteColour.RED);
        rouletteColours.put(5, RouletteColour.RED);
        rouletteColours.put(7, RouletteColour.RED);
        rouletteColours.put(17, RouletteColour.RED);
        rouletteColours.put(35, RouletteColour.RED);
        rouletteColours.put(53, RouletteColour.RED);
        rouletteColours.put(51, RouletteColour.RED);
        rouletteColours.put(47, RouletteColour.RED);
        rouletteColours.put(45, RouletteColour.RED);
    }

    public RouletteGameInventory(Player player, RouletteColour rouletteColour, double bet) {
        EconomyUtils.withdrawBalance(player, bet);
        this.bet = bet;
        this.spins = 0;
        // nextInt's upper bound is exclusive, so a round lasts 60 to 79 counted steps.
        this.maxSpins = ThreadLocalRandom.current().nextInt(60, 80);
        this.player = player;
        this.yourRouletteColour = rouletteColour;
        this.rouletteGameInventory = new Gui(6, "Roulette Game");
        this.rouletteGameInventory.setDefaultClickAction(inventoryClickEvent -> inventoryClickEvent.setCancelled(true));
        setupRouletteColours();
        // Only the mapped edge slots get panes. Slot 22 holds the info item, and every other slot
        // stays empty.
        this.rouletteColours.forEach((slot, colour) -> rouletteGameInventory.setItem(slot, new GuiItem(createColourSquare(colour))));
        this.rouletteGameInventory.setItem(22, new GuiItem(createInfoItem()));
        // The first step runs at once. It schedules the second 2 ticks later, and later delays
        // come from the spin count.
        recursiveSpin(0, 2L);
    }

    private void recursiveSpin(int index, long speed) {
        // The count is raised before the end check, so the call that reaches maxSpins lights no
        // slot.
        spins++;
        if (spins >= maxSpins) {
            // The highlight rests on the step before this one, which is the last step after a wrap.
            RouletteColour rouletteColour = rouletteColours.get(SPIN_ORDER[(index + SPIN_ORDER.length - 1) % SPIN_ORDER.length]);
            settle(rouletteColour);
            return;
        }
        // index counts from 0 up to size() - 1 and picks the slot from SPIN_ORDER.
        if (index >= rouletteColours.size()) {
            recursiveSpin(0, speed);
            return;
        }

        setGlowing(SPIN_ORDER[index]);

        int lastSpun = index - 1;
        if (lastSpun >= 0) {
            removeGlowing(SPIN_ORDER[lastSpun]);
        } else {
            // At index 0 the previously lit slot is the last one in SPIN_ORDER, slot 36. On the
            // very first step that slot has never been lit.
            removeGlowing(SPIN_ORDER[rouletteColours.size() - 1]);
        }

        // Resends the inventory contents to the client so the moved highlight shows.
        player.updateInventory();

        // The delay between steps grows as the spin count rises
        if (spins > 70) {
            // Each task waits the current speed and passes the new one on, so a change in delay
            // takes effect one step late. For example, the call at spin 51 is still scheduled 1
            // tick out but hands 3 ticks to the next call. Nothing checks whether the menu is
            // still open, so the chain runs on to settle even if the player closes it.
            GamblingPlugin.getInstance().getServer().getScheduler().runTaskLater(GamblingPlugin.getInstance(), () -> recursiveSpin(index + 1, 4L), speed);
        } else if (spins > 50) {
            GamblingPlugin.getInstance().getServer().getScheduler().runTaskLater(GamblingPlugin.getInstance(), () -> recursiveSpin(index + 1, 3L), speed);
        } else {
            GamblingPlugin.getInstance().getServer().getScheduler().runTaskLater(GamblingPlugin.getInstance(), () -> recursiveSpin(index + 1, 1L), speed);
        }
    }

    /**
     * The pick wins when the wheel stops on its colour and is paid the bet times that colour's
     * multiplier; any other colour loses the bet, which was taken when the game started.
     */
    private void settle(RouletteColour landedOn) {
        // RoulettePlayer decides whether the pick won and how much it pays. This method only pays
        // out, records stats and shows the result.
        RoulettePlayer roulettePlayer = new RoulettePlayer(player.getUniqueId(), bet, yourRouletteColour, landedOn);
        GambleUser gambleUser = GamblingPlugin.getInstance().getGambleManager().getGambleUser(player.getUniqueId());
        // Prefixing the colour's code makes the landed name appear in that colour in the title.
        String landed = landedOn.getColour() + landedOn.name();

        if (roulettePlayer.isWinner()) {
            EconomyUtils.depositBalance(player, roulettePlayer.getWinnings());
            gambleUser.addRouletteWin(roulettePlayer.getWinnings());
            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 5f, 2f);
            TitleUtils.sendTitle(player, CC.translate("&a&lWINNER"), CC.translate("&7The wheel landed on " + landed
                    + "&7, you won $" + moneyFormat.format(roulettePlayer.getWinnings())), 1, 3, 1);
        } else {
            // A loss changes no balance here; it only adds the bet to the player's recorded
            // losses.
            gambleUser.addRouletteLoss(bet);
            player.playSound(player.getLocation(), Sound.ITEM_BREAK, 3f, 2f);
            TitleUtils.sendTitle(player, CC.translate("&c&lLOST"), CC.translate("&7The wheel landed on " + landed), 1, 3, 1);
        }
    }

    private ItemStack createInfoItem() {
        ItemBuilder itemBuilder = new ItemBuilder(Material.DIAMOND, "&e&lRoulette Information",
                new String[] {"&fSelected: &e" + this.yourRouletteColour.name().toUpperCase(),
                "&fMultiplier: &a" + this.yourRouletteColour.getMultiplier() + "x"});
        return itemBuilder.colorize().build();
    }

    private ItemStack createColourSquare(RouletteColour rouletteColour) {
        // The third argument is the colour's glass data value, which tints the pane.
        ItemBuilder itemBuilder = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, rouletteColour.getGlassColour());
        itemBuilder.setName(rouletteColour.getColour() + rouletteColour.name().toUpperCase(Locale.ROOT));
        itemBuilder.setLore(new String[] {"&fMultiplier: &a" + rouletteColour.getMultiplier() + "x"});
        return itemBuilder.colorize().build();
    }

    private void setGlowing(int index) {
        // The parameter is a menu slot, not an index into SPIN_ORDER. The pane is rebuilt from its
        // current stack so its name and lore carry over when the glow is added.
        ItemBuilder currentItemBuilder = new ItemBuilder(rouletteGameInventory.getGuiItem(index).getItemStack());
        currentItemBuilder.setGlowing();
        rouletteGameInventory.updateItem(index, new GuiItem(currentItemBuilder.colorize().build()));
    }

    private void removeGlowing(int index) {
        // Works like setGlowing in reverse and clears the slot that was lit on the previous step.
        ItemBuilder lastItemBuilder = new ItemBuilder(rouletteGameInventory.getGuiItem(index).getItemStack());
        lastItemBuilder.removeGlow();
        rouletteGameInventory.updateItem(index, new GuiItem(lastItemBuilder.colorize().build()));
    }

}
