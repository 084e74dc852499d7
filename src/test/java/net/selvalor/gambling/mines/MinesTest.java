/*
 * Tests the mines game through commands and menu clicks. A bet opens a difficulty menu, and its
 * slot starts the game and takes the stake. Clicks reveal tiles, and slot 4 cashes out. Outcomes
 * are random, so the loops replay games until they reach the case under test. Results are checked
 * against balances, user counters and the text each view renders.
 */
package net.selvalor.gambling.mines;

import static net.selvalor.gambling.TestServer.balance;
import static net.selvalor.gambling.TestServer.plugin;
import static net.selvalor.gambling.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.selvalor.gambling.data.GambleUser;
import net.selvalor.gambling.mines.enums.DifficultyType;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class MinesTest {

    private static GambleUser user(String name) {
        return plugin().getGambleManager().getGambleUser(Bukkit.getOfflinePlayer(name).getUniqueId());
    }

    @Test
    void safeTilesRaiseTheCashOutAndAMineLosesTheBet() {
        run("join mia", "give mia 100000");
        int wins = 0;
        int losses = 0;
        // Repeats, up to 200 games, until both a win and a loss have been seen.
        for (int game = 0; game < 200 && (wins == 0 || losses == 0); game++) {
            double before = balance("mia");
            // Slot 1 picks the first difficulty and debits the 100 stake.
            run("say mia /mines 100", "click mia 1");
            assertEquals(before - 100, balance("mia"));
            String first = run("click mia 10", "view mia");
            if (first.contains("BOOM!")) {
                losses++;
                // After a mine, closing the menu returns nothing, and the stake stays lost.
                assertTrue(run("close mia").isEmpty());
                assertEquals(before - 100, balance("mia"));
                continue;
            }
            assertTrue(first.contains("10 STAINED_GLASS_PANE:5 SAFE (glowing)"));
            // One safe tile raises the multiplier to 1.08, a cashout of 108 on a 100 bet.
            assertTrue(first.contains("Multiplier: 1.08x | Cashout: $108"));
            // A tile already revealed ignores another click.
            assertTrue(run("click mia 10").isEmpty());
            run("click mia 4");
            // Cashing out at slot 4 returns 108, so the balance ends 8 above its start.
            assertEquals(before + 8, balance("mia"), 1e-6);
            wins++;
        }
        assertEquals(wins, user("mia").getMinesWins());
        assertEquals(losses, user("mia").getMinesLosses());
        assertTrue(run("say mia /mines", "view mia").contains("Ratio: [" + wins + ":" + losses + "]"));
        // Losings count each lost stake: 100 per loss.
        assertTrue(run("op mia", "say mia /mines adminstats").contains("Overall Losings: " + 100 * losses));
    }

    @Test
    void theChanceOfAMineGrowsWithEachSafeTile() {
        run("join ned", "give ned 100000");
        for (int game = 0; game < 200; game++) {
            run("say ned /mines 100", "click ned 1");
            String first = run("click ned 10");
            if (first.contains("BOOM!")) {
                continue;
            }
            // After the first safe tile, the reply shows a chance of 9/28; after a second one it
            // shows 10/28.
            assertTrue(first.contains(String.valueOf(9 / 28d)), first);
            String second = run("click ned 11");
            if (!second.contains("BOOM!")) {
                assertTrue(second.contains(String.valueOf(10 / 28d)), second);
                return;
            }
        }
        throw new AssertionError("never two safe tiles");
    }

    @Test
    void eachDifficultyPaysItsMultiplierAndClosingEarlyRefunds() {
        run("join ola", "give ola 1000");
        assertTrue(run("say ola /mines 0.5").contains("Bet cannot be less than $1"));
        assertTrue(run("say ola /mines 1001").contains("You cannot afford this bet"));
        for (DifficultyType difficulty : DifficultyType.values()) {
            // The difficulty menu lists DifficultyType in declaration order from slot 1.
            int slot = difficulty.ordinal() + 1;
            run("say ola /mines 100", "click ola " + slot);
            assertTrue(run("view ola").contains("view: Mine Game: " + difficulty.name()));
            assertEquals(900, balance("ola"));
            // Closing before any tile is revealed refunds the stake.
            assertTrue(run("close ola").contains("Your money has been returned"));
            assertEquals(1000, balance("ola"));
        }
        run("give ola 100000");
        for (DifficultyType difficulty : DifficultyType.values()) {
            boolean paid = false;
            for (int game = 0; game < 300 && !paid; game++) {
                double before = balance("ola");
                run("say ola /mines 100", "click ola " + (difficulty.ordinal() + 1));
                if (!run("click ola 20").contains("BOOM!")) {
                    run("click ola 4");
                    // One safe tile pays the stake times the difficulty's multiplier at index 1,
                    // so index 1 is the one-tile multiplier.
                    assertEquals(before - 100 + 100 * difficulty.getMultiplier()[1], balance("ola"), 1e-6);
                    paid = true;
                }
            }
            assertTrue(paid, difficulty + " never had a safe tile");
        }
    }
}
