/*
 * Plays bombs games through the console: place a bet, pick a difficulty, click a cell, and check
 * the balance after each step, the recorded stats, the stats menus and the refund on closing
 * before a pick. Outcomes are random, so the loops repeat games until each wanted outcome has been
 * seen, up to a fixed cap.
 */
package net.selvalor.gambling.bombs;

import static net.selvalor.gambling.TestServer.balance;
import static net.selvalor.gambling.TestServer.plugin;
import static net.selvalor.gambling.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.selvalor.gambling.data.GambleUser;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class BombsTest {

    private static GambleUser user(String name) {
        return plugin().getGambleManager().getGambleUser(Bukkit.getOfflinePlayer(name).getUniqueId());
    }

    @Test
    void onePickWinsTwiceTheBetOrLosesIt() {
        run("join bea", "give bea 100000");
        int wins = 0;
        int losses = 0;
        // Stops as soon as both a win and a loss have happened, and gives up after 200 games.
        for (int game = 0; game < 200 && (wins == 0 || losses == 0); game++) {
            double before = balance("bea");
            run("say bea /bombs 100", "click bea 1");
            // The bet is taken when the difficulty is chosen, before any cell is clicked.
            assertEquals(before - 100, balance("bea"));
            if (run("click bea 4").contains("BOOM!")) {
                losses++;
                assertEquals(before - 100, balance("bea"));
            } else {
                wins++;
                // Easy pays twice the bet, so a win leaves the balance 100 above where it started.
                assertEquals(before + 100, balance("bea"));
            }
        }
        assertEquals(wins, user("bea").getBombsWins());
        assertEquals(losses, user("bea").getBombsLosses());
        user("bea").setMinesWins(7);
        // Shown winnings are the gross 200 per win on a 100 bet, e.g. 3 wins show $200 × 3 = $600.
        assertTrue(run("say bea /bombs", "view bea").contains("Bombs Stats (glowing) | Wins: " + wins + " | Winnings: $" + (200 * wins)));
        assertTrue(run("view bea").contains("Ratio: [" + wins + ":" + losses + "]"));
        assertTrue(run("op bea", "say bea /bombs adminstats").contains("Overall Winnings: " + 200 * wins));
    }

    @Test
    void eachDifficultyOpensItsGridPaysItsMultipleAndRefundsWhenClosedBeforeThePick() {
        run("join cal", "give cal 1000");
        assertTrue(run("say cal /bombs 0.5").contains("Bet cannot be less than $1"));
        assertTrue(run("say cal /bombs 1001").contains("You cannot afford this bet"));
        // Difficulties 1 to 3 open grids of 9, 54 and 54 slots.
        String[] grids = {"Easy Bomb Game (9 slots)", "Medium Bomb Game (54 slots)", "Hard Bomb Game (54 slots)"};
        for (int difficulty = 1; difficulty <= 3; difficulty++) {
            run("say cal /bombs 100", "click cal " + difficulty);
            assertTrue(run("view cal").contains("view: " + grids[difficulty - 1]));
            assertEquals(900, balance("cal"));
            // Closing before a pick returns the 100 bet, bringing the balance back to 1,000.
            assertTrue(run("close cal").contains("Your money has been returned"));
            assertEquals(1000, balance("cal"));
        }
        run("give cal 100000");
        int[] multiples = {2, 3, 5};
        for (int difficulty = 1; difficulty <= 3; difficulty++) {
            boolean won = false;
            for (int game = 0; game < 300 && !won; game++) {
                double before = balance("cal");
                run("say cal /bombs 100", "click cal " + difficulty);
                // Easy is clicked at slot 4 and the larger grids at slot 10; a win at the
                // multiples 2, 3 and 5 pays back that many times the bet, e.g. hard turns a 100
                // bet into a net gain of 400.
                won = run("click cal " + (difficulty == 1 ? 4 : 10)).contains("SAFE!");
                assertEquals(before - 100 + (won ? 100 * multiples[difficulty - 1] : 0), balance("cal"), 1e-6);
                // Closing after a finished game prints nothing, so no second refund is made.
                assertTrue(run("close cal").isEmpty());
            }
            assertTrue(won, "difficulty " + difficulty + " never won");
        }
    }
}
