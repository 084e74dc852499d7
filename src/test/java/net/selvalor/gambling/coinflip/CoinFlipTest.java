/*
 * Drives Coin Flip through the console with players joined from given addresses. It covers a full
 * match and its payout less tax, wager checks, refunds on cancel, quit and stop, the lobby's
 * refresh cooldown and the NPC that opens it, the block on accepting from your own address, and
 * accepting a match that was cancelled in the meantime.
 */
package net.selvalor.gambling.coinflip;

import static net.selvalor.gambling.TestServer.balance;
import static net.selvalor.gambling.TestServer.plugin;
import static net.selvalor.gambling.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.selvalor.gambling.TestServer;
import net.selvalor.gambling.data.GambleUser;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class CoinFlipTest {

    private static GambleUser user(String name) {
        return plugin().getGambleManager().getGambleUser(Bukkit.getOfflinePlayer(name).getUniqueId());
    }

    @Test
    void aMatchIsCreatedJoinedFlippedAndPaidLessTheTax() {
        // Each player has a distinct address so the same-address check passes; the fourth player
        // turns result notifications off.
        run("join ann 127.0.0.10", "join ben 127.0.0.11", "join cy 127.0.0.12", "join di 127.0.0.13",
                "give ann 100000", "give ben 100000", "say di /coinflip toggle");
        // "25k" is taken as 25,000, and slot 1 of the colour menu is Red.
        run("say ann /coinflip 25k", "click ann 1");
        assertEquals(75000, balance("ann"));
        String lobby = run("say ben /coinflip", "view ben");
        assertTrue(lobby.contains("0 SKULL_ITEM:3 ann | Wager: $25,000 | Color: Red"));
        // Opening the creator's head shows the colour menu with Red marked as taken; clicking Red
        // is refused, and slot 2 starts the match.
        assertTrue(run("click ben 0", "view ben").contains("1 WOOL:14 Red | Wager: $25,000 | Taken by your opponent"));
        assertTrue(run("click ben 1").contains("Color already taken!"));
        assertTrue(run("click ben 2", "view ben").contains("view: Coin Flip Match"));
        assertEquals(75000, balance("ben"));

        // 100 ticks is more than the 75 the 16 flips take at 5 ticks apart.
        String flip = run("tick 100");
        // Only the winner ends above the starting 100,000, which tells the two players apart.
        boolean annWon = balance("ann") > 100000;
        String winner = annWon ? "ann" : "ben";
        String loser = annWon ? "ben" : "ann";
        // The winner has 75,000 + 47,500 = 122,500; their stats show a net 22,500 and tax of
        // 2,500.
        assertEquals(122500, balance(winner));
        assertEquals(75000, balance(loser));
        assertEquals(22500, user(winner).getCoinflipWinnings());
        assertEquals(2500, user(winner).getCoinFlipTaxesPaid());
        assertEquals(1, user(loser).getCoinflipLosses());
        // The third player gets the announcement, while the player who toggled it off gets nothing
        // at all.
        assertTrue(flip.contains("[cy] (!) " + winner + " won a $25,000 Coin Flip against " + loser));
        assertFalse(flip.contains("[di]"));
        assertTrue(run("say " + winner + " /coinflip stats").contains("Taxes Paid: $2,500"));
        assertTrue(plugin().getCoinFlipManager().getCoinFlipMatches().isEmpty());
    }

    @Test
    void wagersAreCheckedAndTheHelpListsTheCommands() {
        run("join eli", "give eli 20000");
        assertTrue(run("say eli /coinflip help").contains("/coinflip toggle"));
        assertTrue(run("say eli /coinflip stats").contains("Total Wins: 0 - $0"));
        assertTrue(run("say eli /coinflip lots").contains("You must enter a valid amount to bet!"));
        assertTrue(run("say eli /coinflip 9999").contains("You must bet atleast $10,000!"));
        // 21,000 is over the 20,000 balance; none of these rejected attempts changes the balance.
        assertTrue(run("say eli /coinflip 21k").contains("You do not have that much money to bet!"));
        assertEquals(20000, balance("eli"));
    }

    @Test
    void waitingMatchesAreRefundedOnCancelQuitAndStop() throws ReflectiveOperationException {
        run("join fay", "join gabe", "join hana", "give fay 50000", "give gabe 50000", "give hana 50000");
        run("say fay /coinflip 10000", "click fay 3");
        // Cancel, quit and stop each return the 10,000 wager of a waiting match.
        assertTrue(run("say fay /coinflip cancel").contains("You left your Coin Flip Match!"));
        assertEquals(50000, balance("fay"));
        run("say gabe /coinflip 10000", "click gabe 3", "quit gabe");
        assertEquals(50000, balance("gabe"));
        run("say hana /coinflip 10000", "click hana 3", "stop");
        assertEquals(50000, balance("hana"));
        // The plugin is loaded again after the stop so that later tests find it running.
        TestServer.server().loadPlugin();
    }

    @Test
    void theLobbyRefreshesAtMostEveryThreeSecondsAndTheNpcOpensIt() {
        run("join ida", "npc Lucky Coin Flipper");
        assertTrue(run("interact ida Lucky Coin Flipper", "view ida").contains("view: Coin Flip Matches"));
        // With no waiting matches the lobby has 9 slots, with Refresh in slot 8; a second click
        // within 3 seconds is refused.
        assertTrue(run("click ida 8", "tick", "view ida").contains("8 CHEST:0 Refresh"));
        assertTrue(run("click ida 8").contains("Please wait 3 seconds in between refreshes!"));
    }

    @Test
    void aPlayerOnTheCreatorsAddressCannotAccept() {
        run("join jo 127.0.0.20", "join kit 127.0.0.20", "give jo 20000", "give kit 20000");
        run("say jo /coinflip 10000", "click jo 1", "say kit /coinflip", "click kit 0");
        // Rejected before any withdrawal, so the opponent's balance is unchanged; the creator then
        // cancels to get their wager back.
        assertTrue(run("click kit 2").contains("You can not accept a Coin Flip from a player on your own address!"));
        assertEquals(20000, balance("kit"));
        run("say jo /coinflip cancel");
    }

    @Test
    void aMatchCancelledWhileTheOpponentPicksIsNoLongerValid() {
        run("join lu 127.0.0.30", "join max 127.0.0.31", "give lu 20000", "give max 20000");
        run("say lu /coinflip 10000", "click lu 1", "say max /coinflip", "click max 0", "say lu /coinflip cancel");
        // The creator cancels while the opponent is still in the colour menu, so picking a colour
        // is refused and both balances are whole.
        assertTrue(run("click max 2").contains("Coin Flip match no longer valid!"));
        assertEquals(20000, balance("max"));
        assertEquals(20000, balance("lu"));
    }
}
