/*
 * Tests the dice game by sending commands and clicks to the dice menu. Commands set the wager and
 * the target multiplier, slot 13 rolls, and slot 4's pane colour data reports the result. The bet
 * helper waits out the spam guard in real time before each roll. The last test rolls directly on a
 * DiceInventory to check the spread of results.
 */
package net.selvalor.gambling.dice;

import static net.selvalor.gambling.TestServer.balance;
import static net.selvalor.gambling.TestServer.plugin;
import static net.selvalor.gambling.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.selvalor.gambling.data.GambleUser;
import net.selvalor.gambling.dice.inventory.DiceInventory;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class DiceTest {

    private static GambleUser user(String name) {
        return plugin().getGambleManager().getGambleUser(Bukkit.getOfflinePlayer(name).getUniqueId());
    }

    /** The bet button refuses a click within half a second of the last one, or of the menu opening. */
    private static String bet(String name) throws InterruptedException {
        // Waits in real time rather than in server ticks. The spam test below clicks with no wait
        // and is refused.
        Thread.sleep(600);
        return run("click " + name + " 13", "view " + name);
    }

    @Test
    void aBetPaysTheTargetOrLosesTheWagerAndCountsInTheDiceTotals() throws InterruptedException {
        // With a target of 1, every roll (never below 1) wins, and the 100 wager comes back at 1x,
        // so the balance stays 1000. Pane data 5 marks the win.
        run("join dora", "give dora 1000", "say dora /dice target 1", "say dora /dice 100");
        assertTrue(bet("dora").contains("4 STAINED_GLASS_PANE:5"));
        assertEquals(1000, balance("dora"));
        assertEquals(1, user("dora").getDiceWins());

        // A target of 1300 is above every roll (below 1250), so the 100 is lost and the pane shows
        // data 14.
        run("say dora /dice target 1300", "say dora /dice bet 100");
        assertTrue(bet("dora").contains("4 STAINED_GLASS_PANE:14"));
        assertEquals(900, balance("dora"));
        assertEquals(1, user("dora").getDiceLosses());
        // Dice totals take the 100 payout and the 100 loss; crash totals stay at 0.
        assertEquals(100, plugin().getOverallDiceWinnings());
        assertEquals(100, plugin().getOverallDiceLosings());
        assertEquals(0, plugin().getOverallCrashWinnings() + plugin().getOverallCrashLosings());

        String stats = run("op dora", "say dora /dice adminstats");
        assertTrue(stats.contains("Overall Winnings: 100"));
        assertTrue(stats.contains("Overall Losings: 100"));
    }

    @Test
    void theWagerButtonsAndCommandsRefuseWhatCannotBePlayed() throws InterruptedException {
        run("join otto", "give otto 300");
        // Each form of the wager and target commands refuses values below 1, NaN and text that
        // does not parse.
        assertTrue(run("say otto /dice 0.5").contains("You cannot wager lower than $1"));
        assertTrue(run("say otto /dice bet 0.5").contains("You cannot wager lower than $1"));
        assertTrue(run("say otto /dice target 0.5").contains("You cannot set your target multiplier below 1x"));
        assertTrue(run("say otto /dice target NaN").contains("You cannot set your target multiplier below 1x"));
        assertTrue(run("say otto /dice target abc").contains("You cannot set your target multiplier below 1x"));
        // A click right after the menu opens is refused as spam and takes no money.
        assertTrue(run("say otto /dice 200", "click otto 13").contains("Please do not spam bet"));
        assertEquals(300, balance("otto"));
        // Slot 8 is refused when the wager is 200 and the balance is 300.
        assertTrue(run("click otto 8").contains("You cannot afford this wager"));
        // Slot 26 halves 3 to 1.5; halving again would give 0.75, below the $1 minimum, so it is
        // refused.
        assertTrue(run("say otto /dice 3", "click otto 26").contains("You have halved your wager"));
        assertEquals(1.5, user("otto").getDiceWager());
        assertTrue(run("click otto 26").contains("You cannot wager lower than $1"));
        // Slot 17 sets the wager to the whole balance, 300.
        assertTrue(run("click otto 17", "view otto").contains("Current Wager: $300"));
        assertTrue(run("say otto /dice adminstats").contains("You don't have permission"));
    }

    @Test
    void rollsFallInTheirBands() {
        run("join rolf");
        DiceInventory dice = new DiceInventory(Bukkit.getPlayer("rolf"));
        int ones = 0;
        // In 20000 rolls, every roll lies in [1, 1250), and rolls of exactly 1 make up between 2%
        // and 4%.
        for (int i = 0; i < 20000; i++) {
            dice.generateAndSetRandomMultiplier();
            assertTrue(dice.getDiceMultiplier() >= 1 && dice.getDiceMultiplier() < 1250, "roll " + dice.getDiceMultiplier());
            ones += dice.getDiceMultiplier() == 1.0 ? 1 : 0;
        }
        assertTrue(ones > 400 && ones < 800, ones + " rolls of 1 in 20000");
    }
}
