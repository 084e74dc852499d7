/*
 * Tests the tower game through commands and menu clicks. A bet opens the difficulty menu, where
 * slots 1 to 3 start an easy, medium or hard game and take the stake. Bottom-row tiles are then
 * clicked, and slot 26 cashes out. Outcomes are random, so the loops replay games until the needed
 * case occurs, and results are checked against balances, counters and views.
 */
package net.selvalor.gambling.tower;

import static net.selvalor.gambling.TestServer.balance;
import static net.selvalor.gambling.TestServer.plugin;
import static net.selvalor.gambling.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.selvalor.gambling.data.GambleUser;
import net.selvalor.gambling.tower.enums.DifficultyType;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class TowerTest {

    private static GambleUser user(String name) {
        return plugin().getGambleManager().getGambleUser(Bukkit.getOfflinePlayer(name).getUniqueId());
    }

    @Test
    void climbsCashOutAtTheRowsMultiplierOrFall() {
        run("join tess", "give tess 100000");
        int cashouts = 0;
        int falls = 0;
        for (int game = 0; game < 200 && (cashouts == 0 || falls == 0); game++) {
            double before = balance("tess");
            run("say tess /tower 100", "click tess 1");
            assertEquals(before - 100, balance("tess"));
            // Slot 47 is a tile on the bottom row, the one the player stands on; a fall keeps the
            // stake.
            if (run("click tess 47").contains("TOWER CRASHED")) {
                falls++;
                assertEquals(before - 100, balance("tess"));
            } else {
                // A safe tile in easy mode gives 1.5x, a cashout of 150 for 100.
                assertTrue(run("view tess").contains("Multiplier: 1.5x | Cashout: $150"));
                run("click tess 26");
                // Cashing out returns 150, so the balance ends 50 above its start.
                assertEquals(before + 50, balance("tess"));
                cashouts++;
            }
        }
        assertEquals(cashouts, user("tess").getTowerWins());
        assertEquals(falls, user("tess").getTowerLosses());
        // Overall tower winnings add the full 150 payout of each cashout, not the profit.
        assertEquals(150 * cashouts, plugin().getOverallTowerWinnings());
        assertTrue(run("say tess /tower", "view tess").contains("Ratio: [" + cashouts + ":" + falls + "]"));
        assertTrue(run("op tess", "say tess /tower adminstats").contains("Overall Losings: " + 100 * falls));
    }

    @Test
    void eachDifficultyTakesTheBetAndClosingEarlyGivesItBack() {
        run("join uma", "give uma 1000");
        assertTrue(run("say uma /tower 0.5").contains("Bet cannot be less than $1"));
        assertTrue(run("say uma /tower 1001").contains("You cannot afford this bet"));
        String[] titles = {"EASY", "MEDIUM", "HARD"};
        for (int difficulty = 1; difficulty <= 3; difficulty++) {
            run("say uma /tower 100", "click uma " + difficulty);
            assertTrue(run("view uma").contains("view: Tower Game: " + titles[difficulty - 1]));
            assertEquals(900, balance("uma"));
            // A tile clicked away from the current row is refused: slot 2, or slot 3 for medium.
            assertTrue(run("click uma " + (difficulty == 2 ? 3 : 2)).contains("You are not on this row"));
            // Closing before a climb refunds the 100, bringing the balance back to 1000.
            assertTrue(run("close uma").contains("Your money has been returned"));
            assertEquals(1000, balance("uma"));
        }
    }

    @Test
    void theCashOutGrowsAlongTheDifficultysMultipliers() {
        run("join vic", "give vic 100000");
        for (int game = 0; game < 200; game++) {
            run("say vic /tower 100", "click vic 2");
            // Slot 48 is a bottom-row tile in the medium game, which slot 2 starts.
            if (!run("click vic 48").contains("TOWER CRASHED")) {
                double before = balance("vic");
                run("click vic 26");
                assertEquals(before + 100 * DifficultyType.MEDIUM.getMultiplier()[1], balance("vic"), 1e-6);
                assertTrue(run("close vic").isEmpty());
                // Closing after a cashout adds nothing, and the balance is up 185, so the medium
                // multiplier at index 1 is 1.85.
                assertEquals(before + 185, balance("vic"), 1e-6);
                return;
            }
            assertTrue(run("close vic").isEmpty());
        }
        throw new AssertionError("no safe tile in 200 medium climbs");
    }
}
