/*
 * Tests the jackpot game. Players buy tickets by command and confirm in a menu, and the test
 * advances the countdown by setting the seconds left and ticking the server. Ticks are run until
 * the draw pays the winner and a fresh round replaces the old one. The last test works on a bare
 * Jackpot to check its weighted draw and its payout arithmetic.
 */
package net.selvalor.gambling.jackpot;

import static net.selvalor.gambling.TestServer.balance;
import static net.selvalor.gambling.TestServer.plugin;
import static net.selvalor.gambling.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import net.selvalor.gambling.data.GambleUser;
import net.selvalor.gambling.jackpot.struct.Jackpot;
import net.selvalor.gambling.jackpot.struct.JackpotManager;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class JackpotTest {

    private static JackpotManager jackpot() {
        return plugin().getJackpotManager();
    }

    private static GambleUser user(String name) {
        return plugin().getGambleManager().getGambleUser(Bukkit.getOfflinePlayer(name).getUniqueId());
    }

    @Test
    void ticketsAreBoughtAnnouncedAndDrawnAndANewRoundStarts() {
        run("join amy", "join bo", "give amy 5000", "give bo 5000");
        assertTrue(run("say amy /jackpot buy 0").contains("You must buy at least 1 ticket!"));
        // Text that does not parse and fractional counts are both refused, and neither opens a
        // menu: the view stays on the player's own crafting grid.
        assertTrue(run("say amy /jackpot buy abc", "say amy /jackpot buy 1.5", "view amy").matches("(?s)(.*You must buy at least 1 ticket!){2}.*view: container\\.crafting.*"));
        // At $1,000 a ticket, 6 cost 6000, more than amy's 5000.
        assertTrue(run("say amy /jackpot buy 6").contains("You do not have $6,000 to buy 6 ticket(s)!"));
        assertTrue(run("say amy /jackpot buy 3", "view amy").contains("3 ticket(s) for $3,000 | at $1,000/ea"));
        // Slot 0 confirms and debits 3000; bo's slot 8 cancels without charging, and his slot 3
        // also confirms.
        assertTrue(run("click amy 0").contains("You purchased 3 ticket(s) for $3,000!"));
        assertTrue(run("say bo /jackpot buy 2", "click bo 8").contains("Ticket purchase cancelled."));
        assertEquals(5000, balance("bo"));
        run("say bo /jackpot buy 1", "click bo 3");
        assertEquals(2000, balance("amy"));
        assertEquals(4000, balance("bo"));
        assertEquals(3, user("amy").getJackpotTicketsPurchased());

        Jackpot round = jackpot().getCurrentJackpot();
        // Ticking 6100 times is 305 seconds at 20 ticks a second. That covers every announcement
        // from 5m down to 1s, plus the draw.
        round.setSecondsLeft(301);
        String countdown = run("tick 6100");
        for (String left : new String[]{"5m", "60s", "30s", "10s", "5s", "4s", "3s", "2s", "1s"}) {
            assertTrue(countdown.contains("Time Remaining: " + left + System.lineSeparator()), left);
        }
        // Four tickets at 1000 make 4000; after the 10% cut checked below, the payout is 3600.
        assertTrue(countdown.contains("Total Value: $3,600"));
        // The draw is random, so the winner is found from amy's balance, which only rises above
        // 2000 if she is paid.
        boolean amyWon = balance("amy") > 2000;
        String winner = amyWon ? "amy" : "bo";
        assertEquals((amyWon ? 2000 : 4000) + 3600, balance(winner));
        assertTrue(countdown.contains(winner + " has won the /jackpot and received"));
        // amy holds 3 of the 4 tickets (75%) and bo 1 (25%).
        assertTrue(countdown.contains("They purchased " + (amyWon ? "3 (75%)" : "1 (25%)") + " ticket(s) out of the"));
        assertEquals(1, user(winner).getJackpotWins());
        assertEquals(3600, user(winner).getJackpotWinnings());
        assertNotSame(round, jackpot().getCurrentJackpot());
        // The new round starts at the default draw time, within 5 seconds for ticks already run.
        assertEquals(jackpot().getDefaultDrawTime(), jackpot().getCurrentJackpot().getSecondsLeft(), 5);
    }

    @Test
    void aRoundWithNoTicketsSoldEndsWithoutAWinner() {
        run("join cid");
        jackpot().getCurrentJackpot().setSecondsLeft(1);
        // A round with 1 second left ends within 40 ticks (2 seconds) and reports that there is no
        // winner.
        assertTrue(run("tick 40").contains("[cid] (!) No Jackpot winner available due to no ticket sales!"));
    }

    @Test
    void onlyBuyersWinInProportionToTheirTicketsAndArePaidTheTotalLessTheTax() {
        Jackpot round = new Jackpot(60);
        // With no tickets there is no one to draw, so the winner is null.
        assertNull(round.getRandomWinner());
        UUID three = UUID.randomUUID();
        UUID one = UUID.randomUUID();
        round.addTickets(three, 2);
        round.addTickets(one, 1);
        // Tickets add up under the same UUID: three ends with 2 + 1 = 3 of 4.
        round.addTickets(three, 1);
        int threeWins = 0;
        for (int draw = 0; draw < 4000; draw++) {
            UUID winner = round.getRandomWinner();
            assertTrue(winner.equals(three) || winner.equals(one));
            threeWins += winner.equals(three) ? 1 : 0;
        }
        // Over 4000 draws, three should win about 3000 times (75%); the test accepts 2800 to 3200.
        assertTrue(threeWins > 2800 && threeWins < 3200, threeWins + " of 4000");
        assertEquals(4 * round.getTicketPrice(), round.getTotalWinnings());
        assertEquals(0.9 * round.getTotalWinnings(), round.getPlayerWinnings(), 1e-9);
        assertEquals(75.0, round.getPercentHolder(three));
    }
}
