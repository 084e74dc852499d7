/*
 * Builds and runs a per-player three-row dice GUI whose wager and target multiplier live on the
 * player's shared GambleUser, so the command and the GUI see the same values. The constructors
 * seed the wager and call setupInventory to place the buttons. The wager buttons rewrite the
 * stored wager and redraw their labels. The BET button withdraws the wager, rolls through
 * getRandomMulti, pays wager × target when the target does not exceed the roll, recolours the
 * panes around itself and rebuilds itself. A 500 ms guard on lastBet throttles BET clicks per
 * instance.
 */
package net.selvalor.gambling.dice.inventory;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;

import lombok.Getter;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.data.GambleUser;
import net.selvalor.gambling.dice.DiceAPI;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DiceInventory {

    private static final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private static final DecimalFormat moneyFormat = new DecimalFormat("#,###");
    /**
     * Starts at construction time, so a BET click within 500 ms of opening is refused.
     */
    private long lastBet = System.currentTimeMillis();
    private final Player player;
    private final GambleUser gambleUser;
    /**
     * Holds the latest roll and starts at 0, so the first BET button is drawn red for any target
     * above 0.
     */
    @Getter private double diceMultiplier;
    private final Gui diceInventory;

    public Gui getUI() {
        return diceInventory;
    }

    public DiceInventory(final Player player) {
        this.player = player;
        diceInventory = new Gui(3, "Cranked Dice");
        diceInventory.setDefaultClickAction(event -> event.setCancelled(true));

        gambleUser = GamblingPlugin.getInstance().getGambleManager().getGambleUser(player.getUniqueId());
        // Clears any earlier wager to 0; doubling or halving 0 stays 0, so only the command or the
        // MAX button can raise it.
        gambleUser.setDiceWager(0);

        setupInventory();
    }

    public DiceInventory(final Player player, final double bet) {
        this.player = player;
        diceInventory = new Gui(3, "Cranked Dice");
        diceInventory.setDefaultClickAction(event -> event.setCancelled(true));

        gambleUser = GamblingPlugin.getInstance().getGambleManager().getGambleUser(player.getUniqueId());
        gambleUser.setDiceWager(bet);

        setupInventory();
    }

    /**
     * Positions are (row, column) counted from 1, with BET at row 2, column 5. The panes go last,
     * taking colour 15 until the first bet.
     */
    private void setupInventory() {
        addInformationButton();
        addMainButton();
        addWagerButton();
        addTargetMultiplierButton();
        addDoubleBetButton();
        addHalfBetButton();
        updateMaxBetButton();
        setSurroundingPanes((short) 15);
    }

    private void addInformationButton() {
        final ItemStack itemStack = new ItemBuilder(Material.SIGN, "&b&lDice Information", new String[]{"&bDice &7is a game of luck that involves", "&7setting a &eTarget Multiplier &7and a", "&bWager&7. Your wager is the amount of money", "&7you are betting in each turn. Your target", "&7multiplier is the amount you intend to", "&7multiply your money by", "", "&7To set your &eTarget Multiplier&7, simply", "&7type &f/dice target <target>&7. For", "&7example you could set your target to 4x", "&fvia &f/dice target 4", "", "&7To set your &bWager&7, you similarly do", "&f/dice <wager>&7, e.g &f/dice 5000", "&7Meaning that each bet will now cost $5,000", "", "&7To play, set your desired wager and target", "&7multiplier, then click the BET button in", "&7the middle of the inventory.", "", "&7Red surrounding glass panes means you have", "&c&lLOST&7, whereas green glass panes means", "&7that you have &a&lWON&7. Best of luck!"}).colorize().build();
        diceInventory.setItem(2, 1, new GuiItem(itemStack));
    }

    private void addWagerButton() {
        final ItemStack itemStack = new ItemBuilder(Material.PAPER, "&b&lWAGER", new String[]{"&fCurrent Wager: &b$" + moneyFormat.format(gambleUser.getDiceWager()), "", "&e&lTIP &fUse /dice <amount> to edit your wager"}).colorize().build();
        diceInventory.setItem(1, 1, new GuiItem(itemStack));
    }

    /**
     * setItem in addWagerButton only prepares the slot before opening; updateItem here rewrites
     * it, so an open inventory shows the new wager.
     */
    private void updateWagerButton() {
        final ItemStack itemStack = new ItemBuilder(Material.PAPER, "&b&lWAGER", new String[]{"&fCurrent Wager: &b$" + moneyFormat.format(gambleUser.getDiceWager()), "", "&e&lTIP &fUse /dice <amount> to edit your wager"}).colorize().build();
        diceInventory.updateItem(1, 1, new GuiItem(itemStack));
    }

    /**
     * Built only in setupInventory, so this label keeps the target from when the GUI was created;
     * "#.##" shows 2.456 as 2.46x.
     */
    private void addTargetMultiplierButton() {
        final ItemStack itemStack = new ItemBuilder(Material.DOUBLE_PLANT, "&e&lMULTIPLIER", new String[]{"&fCurrent Target Multiplier: &e" + decimalFormat.format(gambleUser.getDiceTargetMultiplier()) + "x", "", "&e&lTIP &fUse /dice target <multi> to edit your target"}).colorize().build();
        diceInventory.setItem(3, 1, new GuiItem(itemStack));
    }

    /**
     * Rebuilds both labels from the new wager, e.g. after 5,000 doubles to 10,000 they read
     * $20,000 and $5,000.
     */
    private void reAddBetModifierButtons() {
        addDoubleBetButton();
        addHalfBetButton();
    }

    private void addDoubleBetButton() {
        final ItemStack itemStack = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (short) 5, "&a&lDOUBLE WAGER", new String[]{"&f$" + moneyFormat.format((gambleUser.getDiceWager() * 2))}).colorize().build();
        diceInventory.updateItem(1, 9, new GuiItem(itemStack, event -> {
            // Checks the doubled amount against the balance: with $15,000, a 5,000 wager doubles
            // once to 10,000 but not again.
            final double doubledWager = gambleUser.getDiceWager() * 2;

            if (!EconomyUtils.hasBalance(player, doubledWager)) {
                player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
                player.sendMessage(CC.translate(DiceAPI.prefix + "&cYou cannot afford this wager"));
                return;
            }

            gambleUser.setDiceWager(doubledWager);
            updateWagerButton();
            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2f, 2f);
            player.sendMessage(CC.translate(DiceAPI.prefix + "&aYou have doubled your wager"));
            reAddBetModifierButtons();
        }));
    }

    private void addHalfBetButton() {
        final ItemStack itemStack = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (short) 14, "&c&lHALF WAGER", new String[]{"&f$" + moneyFormat.format((gambleUser.getDiceWager() / 2))}).colorize().build();
        diceInventory.updateItem(3, 9, new GuiItem(itemStack, event -> {
            final double halvedWager = gambleUser.getDiceWager() / 2;

            // Enforces the $1 minimum: 2 halves to 1 and is kept, but 1.5 would give 0.75 and is
            // refused.
            if (halvedWager < 1) {
                player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
                player.sendMessage(CC.translate(DiceAPI.prefix + "&cYou cannot wager lower than $1"));
                return;
            }

            gambleUser.setDiceWager(halvedWager);
            updateWagerButton();
            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2f, 2f);
            player.sendMessage(CC.translate(DiceAPI.prefix + "&aYou have halved your wager"));
            reAddBetModifierButtons();
        }));
    }

    /**
     * The label shows the balance when this button was last built, but a click reads the balance
     * at that moment.
     */
    private void updateMaxBetButton() {
        final ItemStack itemStack = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, (short) 2, "&d&lMAX WAGER", new String[]{"&f$" + moneyFormat.format(EconomyUtils.getBalance(player))}).colorize().build();
        diceInventory.updateItem(2, 9, new GuiItem(itemStack, event -> {
            gambleUser.setDiceWager(EconomyUtils.getBalance(player));
            updateWagerButton();
            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2f, 2f);
            player.sendMessage(CC.translate(DiceAPI.prefix + "&aYou are now wagering all of your money"));
            reAddBetModifierButtons();
        }));
    }

    private void addMainButton() {
        // Shows a green slime ball when the current target is at or below the last roll, meaning
        // that roll would have won; otherwise it shows a red fireball.
        final String colour = gambleUser.getDiceTargetMultiplier() <= getDiceMultiplier() ? "&a&lBET" : "&c&lBET";
        final Material material = gambleUser.getDiceTargetMultiplier() <= getDiceMultiplier() ? Material.SLIME_BALL : Material.FIREBALL;
        final ItemStack itemStack = new ItemBuilder(material, colour, new String[]{"&fLast Multi: " + gambleUser.getLastMultiAsString()}).colorize().build();
        diceInventory.updateItem(2, 5, new GuiItem(itemStack, event -> {
            // A refused click also moves lastBet forward, so steady spamming stays blocked. For
            // example, with lastBet at 1000, a click at 1300 is refused and sets lastBet to 1300,
            // and a click at 1800 is accepted.
            if ((getLastBet() + 500) > System.currentTimeMillis()) {
                setLastBet(System.currentTimeMillis());
                player.sendMessage(CC.translate(DiceAPI.prefix + "&cPlease do not spam bet"));
                player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
                return;
            }

            if (!EconomyUtils.hasBalance(player, gambleUser.getDiceWager())) {
                player.sendMessage(CC.translate(DiceAPI.prefix + "&cYou cannot afford this wager"));
                player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2f, 2f);
                event.setCancelled(true);
                return;
            }

            setLastBet(System.currentTimeMillis());
            // The wager is taken before the roll, so a win deposits the gross payout. With wager
            // 100, target 2 and roll 2.5, 100 is withdrawn and 200 deposited, a net gain of 100,
            // and 200 is recorded as the win.
            EconomyUtils.withdrawBalance(player, gambleUser.getDiceWager());

            if (gambleUser.getDiceTargetMultiplier() <= getRandomMulti()) {
                player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2f, 2f);
                EconomyUtils.depositBalance(player, gambleUser.getDiceWager() * gambleUser.getDiceTargetMultiplier());
                setSurroundingPanes((short) 5);
                gambleUser.addDiceWin(gambleUser.getDiceWager() * gambleUser.getDiceTargetMultiplier());
            } else {
                player.playSound(player.getLocation(), Sound.FIZZ, 2f, 2f);
                setSurroundingPanes((short) 14);
                // Records the wager as the loss; nothing is deposited because it was already
                // withdrawn.
                gambleUser.addDiceLoss(gambleUser.getDiceWager());
            }

            // Redraws the MAX label for the new balance, then rebuilds BET itself so its colour
            // and lore reflect this roll.
            updateMaxBetButton();
            addMainButton();
        }));
    }

    /**
     * Copies the new roll to GambleUser so the BET lore can show it, then returns it for the win
     * check.
     */
    public double getRandomMulti() {
        generateAndSetRandomMultiplier();
        gambleUser.setDiceLastMulti(getDiceMultiplier());
        return getDiceMultiplier();
    }

    /**
     * Each test makes a fresh draw; the first that passes sets the value and returns. Every branch
     * yields at least 1. The first test passes about 3% of the time and gives exactly 1.00; the
     * next passes 0.03% of the remainder and gives [351, 1250).
     */
    public void generateAndSetRandomMultiplier() {
        if (Math.random() > 0.97D) {
            setDiceMultiplier(1.00D);
            return;
        }

        if (Math.random() > 0.9997D) {
            setDiceMultiplier(ThreadLocalRandom.current().nextDouble(351, 1250));
            return;
        }

        // nextInt(100) gives 0 to 99, so > 90 passes 9 times in 100 and yields [1, 1.333); the
        // later thresholds pass 49, 49, 54, 59, 64, 69, 74, 79 and 84 times in 100.
        if (ThreadLocalRandom.current().nextInt(100) > 90) {
            setDiceMultiplier(1 + (Math.random() / 3));
            return;
        }

        // This [1, 2) tier is reached about 0.97 × 0.9997 × 0.91 ≈ 88% of the time, so it covers
        // roughly 43% of all rolls.
        if (ThreadLocalRandom.current().nextInt(100) > 50) {
            setDiceMultiplier(1 + Math.random());
            return;
        }

        if (ThreadLocalRandom.current().nextInt(100) > 50) {
            setDiceMultiplier(2 + Math.random());
            return;
        }

        if (ThreadLocalRandom.current().nextInt(100) > 45) {
            setDiceMultiplier(3 + Math.random());
            return;
        }

        if (ThreadLocalRandom.current().nextInt(100) > 40) {
            setDiceMultiplier(ThreadLocalRandom.current().nextDouble(4, 7));
            return;
        }

        if (ThreadLocalRandom.current().nextInt(100) > 35) {
            setDiceMultiplier(ThreadLocalRandom.current().nextDouble(8, 17));
            return;
        }

        if (ThreadLocalRandom.current().nextInt(100) > 30) {
            // Adding Math.random() extends the range by up to 1, so [18, 41) becomes [18, 42).
            setDiceMultiplier(ThreadLocalRandom.current().nextDouble(18, 41) + Math.random());
            return;
        }

        if (ThreadLocalRandom.current().nextInt(100) > 25) {
            setDiceMultiplier(ThreadLocalRandom.current().nextDouble(42, 101) + Math.random());
            return;
        }

        if (ThreadLocalRandom.current().nextInt(100) > 20) {
            setDiceMultiplier(ThreadLocalRandom.current().nextDouble(102, 254) + Math.random());
            return;
        }

        if (ThreadLocalRandom.current().nextInt(100) > 15) {
            setDiceMultiplier(ThreadLocalRandom.current().nextDouble(255, 498) + Math.random());
            return;
        }

        // Runs when every test fails: nextInt gives 499 to 1249, and adding [0, 1) keeps the
        // result under 1250.
        setDiceMultiplier(ThreadLocalRandom.current().nextInt(499, 1250) + Math.random());
    }

    /**
     * Uses raw 0-based slots 4, 12, 14 and 22, which sit above, left of, right of and below BET at
     * slot 13; colour 5 follows a win and 14 a loss.
     */
    private void setSurroundingPanes(final short colour) {
        final ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, colour);
        final ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(CC.translate(""));
        item.setItemMeta(meta);

        for (final int num : Arrays.asList(4, 12, 14, 22)) {
            diceInventory.updateItem(num, new GuiItem(item));
        }
    }

    private ItemStack createFillerItem() {
        final ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) DyeColor.GRAY.getData());
        final ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(CC.translate(" "));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Written by the BET handler on accepted bets and on clicks refused as spam.
     */
    public void setLastBet(final long lastBet) {
        this.lastBet = lastBet;
    }

    public long getLastBet() {
        return lastBet;
    }

    /**
     * Called by generateAndSetRandomMultiplier; addMainButton compares the stored value with the
     * target.
     */
    public void setDiceMultiplier(final double diceMultiplier) {
        this.diceMultiplier = diceMultiplier;
    }
}
