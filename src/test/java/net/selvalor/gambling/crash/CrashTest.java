/*
 * Drives the crash game on a test server by sending player commands and menu clicks as text,
 * ticking the server until a round starts or ends, and checking balances, per-user counters and
 * rendered menu text. The helpers fetch the crash manager and a player's GambleUser from the
 * plugin. nextRoundCrashesAt waits for a round to go active and pins its crash point so the
 * outcome is fixed, while betweenRounds waits for the active flag to drop. Bets placed between
 * rounds play in the next round, so most tests call betweenRounds before betting and
 * nextRoundCrashesAt after it. The last tests call the manager and CrashPlayer directly.
 */
package net.selvalor.gambling.crash;

import static net.selvalor.gambling.TestServer.balance;
import static net.selvalor.gambling.TestServer.plugin;
import static net.selvalor.gambling.TestServer.run;
import static net.selvalor.gambling.TestServer.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.selvalor.gambling.crash.manager.CrashManager;
import net.selvalor.gambling.crash.struct.CrashGame;
import net.selvalor.gambling.crash.struct.CrashGraph;
import net.selvalor.gambling.crash.struct.CrashPlayer;
import net.selvalor.gambling.data.GambleUser;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class CrashTest {

    private static CrashManager crash() {
        return plugin().getCrashManager();
    }

    private static GambleUser user(String name) {
        // Resolves the name to a UUID through Bukkit's offline-player lookup, then asks the gamble
        // manager for the record under that UUID.
        return plugin().getGambleManager().getGambleUser(Bukkit.getOfflinePlayer(name).getUniqueId());
    }

    /** Waits for the next round to start and fixes its crash point. */
    private static void nextRoundCrashesAt(double crashX) {
        tickUntil(() -> crash().isActive());
        // Called as soon as the round goes active, so this round ends at the given point rather
        // than at its randomized one.
        crash().setFinalCrashX(crashX);
    }

    private static void betweenRounds() {
        // Returns once no round is running, which is when a bet is taken for the coming round
        // instead of being queued.
        tickUntil(() -> !crash().isActive());
    }

    @Test
    void aRoundPaysTheClickAndTheAutoPayoutAndCountsTheLoss() {
        // Only dan gets an auto payout of 1.2; cara cashes out by hand and eve rides the round to
        // its crash.
        run("join cara", "join dan", "join eve", "give cara 5000", "give dan 5000", "give eve 5000", "say dan /crash setpayout 1.2");
        betweenRounds();
        // Bets made between rounds are debited at once: cara goes from 5000 to 4000.
        run("say cara /crash 1000", "say dan /crash 2000", "say eve /crash 500");
        assertEquals(4000, balance("cara"));
        nextRoundCrashesAt(1.5);
        // Stops at 1.1, below dan's 1.2 and the 1.5 crash, so cara's click lands while every bet
        // is still live.
        tickUntil(() -> crash().getCurrentCrashX() >= 1.1);

        // The multiplier keeps climbing, so the expected payout uses the exact figure slot 49
        // shows; for example, a shown 1.12 makes cara's balance 4000 + 1120 = 5120.
        Matcher star = Pattern.compile("49 NETHER_STAR:0 Cashout: ([0-9.]+)x").matcher(run("view cara"));
        assertTrue(star.find());
        double shown = Double.parseDouble(star.group(1));
        assertTrue(run("click cara 49").contains("You have cashed out for"));
        assertEquals(4000 + 1000 * shown, balance("cara"), 1e-6);

        betweenRounds();
        // dan's auto payout returns 2000 × 1.2 = 2400 on top of his remaining 3000; eve's 500 is
        // lost when the round crashes at 1.5, leaving 4500.
        assertEquals(5400, balance("dan"), 1e-6);
        assertEquals(4500, balance("eve"), 1e-6);
        assertEquals(1, user("cara").getCrashWins());
        // Winnings count profit, not the payout: dan's is 2400 − 2000 = 400.
        assertEquals(1000 * shown - 1000, user("cara").getCrashWinnings(), 1e-6);
        assertEquals(400, user("dan").getCrashWinnings(), 1e-6);
        assertEquals(1, user("eve").getCrashLosses());
        assertEquals(500, user("eve").getCrashLosings(), 1e-6);

        // eve opens dan's stats, which list this round with its crash point, dan's cashout, his
        // stake and his profit.
        String stats = run("say eve /crash stats dan", "view eve");
        assertTrue(stats.contains("dan Stats | Overall Wins: 1 | Overall Losses: 0 | Money Won: $400"));
        assertTrue(stats.contains("SUGAR:0 Crash Win | Crashed: 1.5x | Cashout: 1.2x | Bet: $2,000 | Profit: $400"));
        // Slot 10 opens the game's detail, which lists every bettor with a win or a loss.
        String game = run("click eve 10", "view eve");
        assertTrue(game.contains("Crash Lose: eve"));
        assertTrue(game.contains("Crash Win: cara"));
        assertTrue(run("click eve 45", "view eve").contains("view: Crash Stats: eve"));
    }

    @Test
    void anAutoPayoutAboveTheCrashPointRidesToTheCrashAndOnlyBettorsSeeTheirCashout() {
        // nia has no money and sends /crash without an amount, which only opens the menu.
        run("join max", "join nia", "give max 1000", "say max /crash setpayout 1.2");
        betweenRounds();
        run("say max /crash 500", "say nia /crash");
        // 1.195 is just under max's 1.2 auto payout, so it never triggers and his 500 is lost.
        nextRoundCrashesAt(1.195);
        tickUntil(() -> crash().getCurrentCrashX() >= 1.1);
        // Only a player holding a bet sees a cashout amount in the menu.
        assertTrue(run("view max").contains("Cashout: $"));
        assertFalse(run("view nia").contains("Cashout: $"));

        betweenRounds();
        assertEquals(500, balance("max"));
        assertEquals(1, user("max").getCrashLosses());
        assertEquals(0, user("max").getCrashWins());
        run("say max /crash 500");
        // This time the crash at 1.3 passes 1.2: the 500 stake pays 600 on a balance of 0.
        nextRoundCrashesAt(1.3);
        betweenRounds();
        assertEquals(600, balance("max"), 1e-6);
        assertEquals(1, user("max").getCrashWins());
    }

    @Test
    void betsAreRefusedQueuedAndTakenOnlyWhenTheyCanBePaid() {
        run("join finn", "join gus", "join hank", "give finn 300", "give gus 300", "give hank 300");
        // The $100 minimum is enforced even before the test waits for a round to end.
        assertTrue(run("say finn /crash 99").contains("You cannot bet less than $100"));
        betweenRounds();
        // 301 is one more than finn's 300.
        assertTrue(run("say finn /crash 301").contains("You do not have sufficient funds for that"));
        run("say finn /crash 100");
        assertTrue(run("say finn /crash 100").contains("You have already betted for that round"));

        nextRoundCrashesAt(1.05);
        // Once the round is active, gus's bet is queued for the next game and not debited, as his
        // unchanged 300 shows.
        assertTrue(run("say gus /crash 200").contains("You will be entered into next game"));
        assertTrue(run("say gus /crash 200").contains("You have already betted for that round"));
        // hank queues 250, then drops to 200, below his own bet.
        run("say hank /crash 250", "give hank -100");
        assertEquals(300, balance("gus"));
        betweenRounds();
        // When the round ends, gus's queued 200 moves into the bets and is debited (300 → 100).
        // hank's cannot be paid, so it is dropped and his 200 is kept. finn's 100 was lost in the
        // round.
        assertEquals(Double.valueOf(200), crash().getBets().get(Bukkit.getPlayer("gus")));
        assertFalse(crash().getBets().containsKey(Bukkit.getPlayer("hank")));
        assertEquals(100, balance("gus"));
        assertEquals(200, balance("hank"));
        assertEquals(200, balance("finn"));
    }

    @Test
    void theMenuButtonsChangeThePayoutTheSoundAndReEnterTheBet() {
        run("join hal", "give hal 1000", "say hal /crash");
        // A left click on slot 45 shows 3.0x; two right clicks on the same slot bring it to 1.0x.
        assertTrue(run("click hal 45", "view hal").contains("Auto Payout: 3.0x"));
        assertTrue(run("click hal 45 right", "click hal 45 right", "view hal").contains("Auto Payout: 1.0x"));
        // Slot 0 turns the sound off, and the setting is stored on the user.
        assertTrue(run("click hal 0", "view hal").contains("Toggled: OFF"));
        assertFalse(user("hal").isCrashSound());
        // NaN and non-numeric input get the same below-1x refusal and leave the payout at 1.0.
        assertTrue(run("say hal /crash setpayout NaN").contains("You cannot set your auto payout below 1x"));
        assertTrue(run("say hal /crash setpayout abc").contains("You cannot set your auto payout below 1x"));
        assertEquals(1.0, user("hal").getCrashAutoPayout());

        betweenRounds();
        run("say hal /crash 300");
        // Even with a 1.0x auto payout, the bet is lost in a round that crashes at 1.0. The 400
        // below is 1000 − 300 − 300.
        nextRoundCrashesAt(1.0);
        betweenRounds();
        run("say hal /crash");
        // Slot 53 re-enters the round with the last stake, 300.
        assertTrue(run("click hal 53").contains("You have joined the crash game with $300"));
        assertEquals(400, balance("hal"));
    }

    @Test
    void aPlayersStatsHoldOnlyTheRoundsTheyPlayed() {
        run("join ivy", "join jon", "give ivy 1000", "give jon 1000");
        betweenRounds();
        run("say ivy /crash 100", "say jon /crash 100");
        nextRoundCrashesAt(1.0);
        betweenRounds();
        run("say ivy /crash 100");
        nextRoundCrashesAt(1.0);
        betweenRounds();
        // ivy bet in both rounds and jon in only the first, so each graph holds only the games
        // that player joined.
        assertEquals(2, crash().getPlayerCrashGraphMap().get(user("ivy").getUuid()).getCrashGames().size());
        assertEquals(1, crash().getPlayerCrashGraphMap().get(user("jon").getUuid()).getCrashGames().size());
        // The second round must not appear in jon's stats as a $0 bust.
        assertFalse(run("say jon /crash stats jon", "view jon").contains("Crash Lose | Crashed: 1x | Cashout: BUST | Bet: $0"));
    }

    @Test
    void theStatsMenuPagesThroughMoreThan28Games() {
        run("join kim");
        UUID kim = user("kim").getUuid();
        List<CrashGame> games = new ArrayList<>();
        // Builds 29 lost games (null cashout) with crash points 1x to 29x, in order.
        for (int i = 0; i < 29; i++) {
            games.add(new CrashGame(UUID.randomUUID(), Collections.singletonList(new CrashPlayer(kim, 100.0, null, 1.0 + i)), 1.0 + i));
        }
        crash().getPlayerCrashGraphMap().put(kim, new CrashGraph(kim, games));
        String first = run("say kim /crash stats kim", "view kim");
        // The first page ends at the 28th game, so the 29th starts the second page at slot 10.
        assertTrue(first.contains("Crashed: 28x"));
        assertFalse(first.contains("Crashed: 29x"));
        String second = run("click kim 53", "view kim");
        assertTrue(second.contains("10 REDSTONE:0 Crash Lose | Crashed: 29x"));
        // Slot 45 goes back to the first page and slot 49 opens the view titled as shown.
        assertTrue(run("click kim 45", "view kim").contains("Crashed: 1x"));
        assertTrue(run("click kim 49", "view kim").contains("view: Cranked Crash"));
    }

    @Test
    void theMultiplierClimbsPast37InSmallSteps() {
        // A crash point of 60 lets the round run past 37.5 without ending.
        nextRoundCrashesAt(60);
        tickUntil(() -> crash().getCurrentCrashX() > 37.5);
        // The first tick above 37.5 must still be below 38, so each step at that height is less
        // than 0.5.
        assertTrue(crash().getCurrentCrashX() < 38, "climbed to " + crash().getCurrentCrashX());
    }

    @Test
    void adminStatsNeedsThePermission() {
        run("join lee");
        // lee gets the command only after op; profit is winnings minus losings: 2500 − 1000 =
        // 1500.
        assertTrue(run("say lee /crash adminstats").contains("You don't have permission"));
        plugin().setOverallCrashWinnings(2500);
        plugin().setOverallCrashLosings(1000);
        String stats = run("op lee", "say lee /crash adminstats");
        assertTrue(stats.contains("Overall Winnings: 2,500"));
        assertTrue(stats.contains("Overall Player Profit: 1,500"));
    }

    @Test
    void crashPointsFallInTheirBands() {
        int instant = 0;
        // In 20000 draws, every crash point lies in [1, 1250). Instant 1.0 crashes must make up
        // between 2% (400) and 4% (800).
        for (int i = 0; i < 20000; i++) {
            crash().randomizeFinalCrashX();
            double crashX = crash().getFinalCrashX();
            assertTrue(crashX >= 1.0 && crashX < 1250, "crash point " + crashX);
            instant += crashX == 1.0 ? 1 : 0;
        }
        assertTrue(instant > 400 && instant < 800, instant + " instant crashes in 20000");
    }

    @Test
    void aCashOutAtOrBelowTheCrashPointWinsItsMultiple() {
        UUID uuid = UUID.randomUUID();
        // Staking 100 and cashing out at 2.5 on a 2.5 crash pays 250; cashing out at 2.6 loses; a
        // null cashout has null winnings.
        assertEquals(250.0, new CrashPlayer(uuid, 100.0, 2.5, 2.5).getWinnings());
        assertFalse(new CrashPlayer(uuid, 100.0, 2.6, 2.5).isWinner());
        assertNull(new CrashPlayer(uuid, 100.0, null, 2.5).getWinnings());
    }

    @Test
    void bigCrashCountersResetAtTheirThreshold() {
        betweenRounds();
        // The counter under 5 returns to 0 because 5.2 reaches it, while the counter under 10
        // grows by one. The crash is also appended to the recent list.
        int before = crash().getLastBigCrashes().get(10);
        nextRoundCrashesAt(5.2);
        betweenRounds();
        assertEquals(0, crash().getLastBigCrashes().get(5));
        assertEquals(before + 1, crash().getLastBigCrashes().get(10));
        assertEquals(Double.valueOf(5.2), crash().getRecentCrashes().getLast());
    }
}
