/*
 * Runs one coin flip from its creation to its payout. The constructor takes the creator's wager
 * and leaves the match WAITING. onAcceptMatch takes the opponent's wager, switches to FLIPPING,
 * opens one shared menu to both players and schedules a repeating task that swaps the centre wool
 * until it calls finish. finish pays the winner, records stats, announces the result, sets DONE
 * and removes the match from the manager's list. refund is the other way out; it gives back
 * whatever was taken, and setSecondColor must be called before onAcceptMatch because the
 * opponent's head and the flip both read secondColor.
 */
package net.selvalor.gambling.coinflip.struct;

import java.text.DecimalFormat;
import java.util.concurrent.ThreadLocalRandom;

import net.selvalor.crankedutils.utils.EconomyUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.coinflip.listeners.PlayerListener;
import net.selvalor.gambling.data.GambleManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * A Coin Flip between its creator and the player who accepts it. Each wager is taken when the
 * player enters, and the winner is paid both wagers less the tax.
 */
public class CoinFlipMatch {

    /**
     * Share of the two wagers kept as tax, so a $25,000 match pays the winner $47,500.
     */
    public static final double COIN_FLIP_TAX = 0.05;
    /**
     * Colour changes shown before the result, one every 5 ticks: 4 seconds.
     */
    private static final int FLIPS = 16;

    /**
     * "#,###.##" groups thousands and drops zero decimals, so 25000 prints as 25,000 and 12.5 as
     * 12.5.
     */
    private final DecimalFormat moneyFormat = new DecimalFormat("#,###.##");

    private final Player creator;
    private final double wager;
    private final CoinColor firstColor;
    private CoinColor secondColor;
    private Player opponent;
    private MatchState matchState;
    /**
     * Stays 0 until onAcceptMatch schedules the flip task; refund cancels whatever id is held
     * here.
     */
    private int flipTaskID;
    /**
     * Counts runs of the flip task; its parity picks the colour shown in the centre slot.
     */
    private int flips;

    public CoinFlipMatch(Player creator, double wager, CoinColor firstColor) {
        this.creator = creator;
        this.wager = wager;
        this.firstColor = firstColor;
        this.matchState = MatchState.WAITING;
        // Taking the wager here means creating the match is what holds the money, and refund is
        // what gives it back.
        EconomyUtils.withdrawBalance(creator, wager);
    }

    /**
     * Takes the opponent's wager and flips between the two colours for a few seconds before
     * paying the winner, who is drawn at random.
     */
    public void onAcceptMatch(Player opponent) {
        // Runs before any withdrawal or state change, so a rejected player loses nothing and the
        // match stays WAITING for others.
        if (PlayerListener.hasSameIP(creator.getUniqueId(), opponent.getUniqueId())) {
            opponent.sendMessage(ChatColor.RED + "You can not accept a Coin Flip from a player on your own address!");
            opponent.closeInventory();
            return;
        }
        EconomyUtils.withdrawBalance(opponent, wager);
        // The opponent is stored before the state becomes FLIPPING, so getMatch can find them and
        // refund can repay them.
        this.opponent = opponent;
        this.matchState = MatchState.FLIPPING;

        // Both players get the same inventory object, so each setItem the task makes shows on both
        // screens.
        Inventory inventory = Bukkit.createInventory(null, 9, "Coin Flip Match");
        inventory.setItem(0, createPlayerItem(creator, firstColor));
        inventory.setItem(8, createPlayerItem(opponent, secondColor));
        creator.openInventory(inventory);
        opponent.openInventory(inventory);

        // The winner is drawn once, 50/50, before the animation starts; the alternating colours
        // play no part in the outcome.
        boolean creatorWins = ThreadLocalRandom.current().nextBoolean();
        // Delay 0 and period 5 ticks: the 16th run, which ends the flip, comes 75 ticks after the
        // first.
        flipTaskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(GamblingPlugin.getInstance(), () -> {
            flips++;
            // Odd counts show the second colour and even counts show the first, e.g. run 1 shows
            // the opponent's colour.
            inventory.setItem(4, createColorItem(flips % 2 == 0 ? firstColor : secondColor));
            if (flips >= FLIPS) {
                // The task is cancelled before finish runs, so it cannot fire again and pay a
                // second time.
                Bukkit.getScheduler().cancelTask(flipTaskID);
                inventory.setItem(4, createColorItem(creatorWins ? firstColor : secondColor));
                finish(creatorWins ? creator : opponent, creatorWins ? opponent : creator);
            }
        }, 0L, 5L);
    }

    private void finish(Player winner, Player loser) {
        // With a 25,000 wager the pot is 50,000 and the tax is 2,500, so the payout is 47,500.
        double tax = wager * 2 * COIN_FLIP_TAX;
        double payout = wager * 2 - tax;
        EconomyUtils.depositBalance(winner, payout);

        GambleManager gambleManager = GamblingPlugin.getInstance().getGambleManager();
        // The winner's net gain is payout minus their own wager: 47,500 − 25,000 = 22,500. The
        // whole tax is recorded against the winner, and the loser's wager is passed as the loss.
        gambleManager.getGambleUser(winner.getUniqueId()).addCoinflipWin(payout - wager);
        gambleManager.getGambleUser(winner.getUniqueId()).addCoinflipTax(tax);
        gambleManager.getGambleUser(loser.getUniqueId()).addCoinflipLoss(wager);

        winner.sendMessage(ChatColor.GREEN + ChatColor.BOLD.toString() + "(!) " + ChatColor.GREEN + "You won the Coin Flip against "
                + loser.getName() + " and received $" + moneyFormat.format(payout) + " ($" + moneyFormat.format(tax) + " tax)!");
        winner.playSound(winner.getLocation(), Sound.LEVEL_UP, 2, 2);
        loser.sendMessage(ChatColor.RED + ChatColor.BOLD.toString() + "(!) " + ChatColor.RED + "You lost the Coin Flip against "
                + winner.getName() + " and your $" + moneyFormat.format(wager) + " wager.");

        CoinFlipManager manager = GamblingPlugin.getInstance().getCoinFlipManager();
        // Skips the two players by reference, and skips anyone whose UUID is in the manager's
        // hidden set.
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player != winner && player != loser && !manager.getHiddenNotifications().contains(player.getUniqueId())) {
                player.sendMessage(ChatColor.YELLOW + ChatColor.BOLD.toString() + "(!) " + ChatColor.YELLOW + winner.getName()
                        + " won a $" + moneyFormat.format(wager) + " Coin Flip against " + loser.getName() + "!");
            }
        }

        // DONE is set before removal, so a later refund call returns at once instead of paying the
        // wagers back too.
        matchState = MatchState.DONE;
        manager.getCoinFlipMatches().remove(this);
    }

    /**
     * A creator who leaves before anyone accepts gets the wager back.
     */
    public void onPlayerLogout(Player player) {
        // Only the creator of a WAITING match is refunded; a logout during FLIPPING leaves the
        // scheduled task to finish the match.
        if (matchState == MatchState.WAITING && creator.getUniqueId().equals(player.getUniqueId())) {
            refund();
        }
    }

    /**
     * Gives back every wager taken and ends the match.
     */
    public void refund() {
        // Makes a second call do nothing, whether the match ended by a refund or by finish.
        if (matchState == MatchState.DONE) {
            return;
        }
        // Stops the flip animation so finish cannot pay out after the wagers have been returned.
        Bukkit.getScheduler().cancelTask(flipTaskID);
        EconomyUtils.depositBalance(creator, wager);
        // The opponent has paid only once onAcceptMatch has set FLIPPING, so only then are they
        // repaid.
        if (matchState == MatchState.FLIPPING) {
            EconomyUtils.depositBalance(opponent, wager);
        }
        matchState = MatchState.DONE;
        // This removes the match from the manager's list, which is why CoinFlipManager.onDisable
        // iterates over a copy.
        GamblingPlugin.getInstance().getCoinFlipManager().getCoinFlipMatches().remove(this);
    }

    /**
     * Skull data 3 is the player-head variant; setting the owner to the player's name gives it
     * that player's skin.
     */
    private ItemStack createPlayerItem(Player player, CoinColor coinColor) {
        return new ItemBuilder(Material.SKULL_ITEM, 1, (short) 3, ChatColor.YELLOW + player.getName(),
                ChatColor.GRAY + "Color: " + coinColor.getDisplayName()).setSkullOwner(player.getName()).build();
    }

    private ItemStack createColorItem(CoinColor coinColor) {
        return new ItemBuilder(Material.WOOL, 1, coinColor.getWoolData(), coinColor.getDisplayName()).build();
    }

    public Player getCreator() {
        return creator;
    }

    public Player getOpponent() {
        return opponent;
    }

    public double getWager() {
        return wager;
    }

    public CoinColor getFirstColor() {
        return firstColor;
    }

    /**
     * Must be called before onAcceptMatch, which reads secondColor for the head item and the flip.
     */
    public void setSecondColor(CoinColor secondColor) {
        this.secondColor = secondColor;
    }

    public MatchState getMatchState() {
        return matchState;
    }

    public void setMatchState(MatchState matchState) {
        this.matchState = matchState;
    }

    public enum MatchState {
        WAITING, FLIPPING, DONE
    }
}
