/*
 * Tests roulette through commands, ticks and menu views. A bet opens a colour menu, where a click
 * takes 100 and starts the wheel. The glowing pane moves while the wheel spins, and the colour it
 * stops on decides the result. The spin helper checks the pane, the title and the balance on each
 * spin, and the tests loop spins until they reach the result under test.
 */
package net.selvalor.gambling.roulette;

import static net.selvalor.gambling.TestServer.balance;
import static net.selvalor.gambling.TestServer.plugin;
import static net.selvalor.gambling.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.selvalor.gambling.data.GambleUser;
import net.selvalor.gambling.roulette.struct.RouletteColour;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class RouletteTest {

    /**
     * Captures the slot number and the colour name of the glowing pane in a rendered view.
     */
    private static final Pattern GLOWING = Pattern.compile("(\\d+) STAINED_GLASS_PANE:\\d+ (\\w+) \\(glowing\\)");

    private static GambleUser user(String name) {
        return plugin().getGambleManager().getGambleUser(Bukkit.getOfflinePlayer(name).getUniqueId());
    }

    private static Matcher glowing(String view) {
        Matcher glowing = GLOWING.matcher(view);
        // Fails with the whole view when no pane glows.
        assertTrue(glowing.find(), view);
        return glowing;
    }

    /** Spins once on the colour in the given menu slot; returns whether it won, checking the pane it stopped on. */
    private static boolean spin(String name, int colourSlot, RouletteColour pick) {
        double before = balance(name);
        run("say " + name + " /roulette 100", "click " + name + " " + colourSlot);
        // The stake is debited as soon as a colour is picked.
        assertEquals(before - 100, balance(name));
        // Two views 5 ticks apart must show the glowing pane in different slots, which shows the
        // wheel is moving.
        assertNotEquals(glowing(run("tick 5", "view " + name)).group(1), glowing(run("tick 5", "view " + name)).group(1));
        // After 200 more ticks the wheel has stopped, and the glowing pane's colour decides the
        // spin.
        String stopped = run("tick 200", "view " + name);
        Matcher glowing = glowing(stopped);
        boolean won = RouletteColour.valueOf(glowing.group(2)) == pick;
        assertTrue(stopped.contains(won ? "title: WINNER" : "title: LOST"));
        // A win returns the stake times the colour's multiplier; for example, a black win at 2x
        // would return 200 on top of before − 100.
        assertEquals(before - 100 + (won ? 100 * pick.getMultiplier() : 0), balance(name), 1e-6);
        return won;
    }

    @Test
    void eachColourSpinsToTheGlowingPaneThatDecides() {
        run("join rae", "give rae 100000");
        int wins = 0;
        int losses = 0;
        int[] slots = {1, 3};
        RouletteColour[] picks = {RouletteColour.BLACK, RouletteColour.RED};
        // Alternates black at slot 1 and red at slot 3, stopping once both a win and a loss have
        // been seen or after 100 spins.
        for (int spin = 0; spin < 100 && (wins == 0 || losses == 0); spin++) {
            if (spin("rae", slots[spin % 2], picks[spin % 2])) {
                wins++;
            } else {
                losses++;
            }
        }
        assertEquals(wins, user("rae").getRouletteWins());
        assertEquals(losses, user("rae").getRouletteLosses());
        // Losings count 100 for each lost spin.
        assertEquals(100 * losses, user("rae").getRouletteLosings(), 1e-6);
        assertTrue(run("say rae /roulette", "view rae").contains("Roulette Stats (glowing) | Wins: " + wins));
    }

    @Test
    void greenPaysEightTimesTheBet() {
        run("join gil", "give gil 100000");
        for (int spin = 0; spin < 300; spin++) {
            if (spin("gil", 2, RouletteColour.GREEN)) {
                // After a single green win, the recorded winnings are 800, eight times the 100
                // bet.
                assertEquals(800, user("gil").getRouletteWinnings(), 1e-6);
                return;
            }
        }
        throw new AssertionError("green never won in 300 spins");
    }

    @Test
    void betsAreCheckedAndTheColourMenuExitsClose() {
        run("join pia", "give pia 500");
        assertTrue(run("say pia /roulette 0.5").contains("Bet cannot be less than $1"));
        assertTrue(run("say pia /roulette 501").contains("You cannot afford this bet"));
        assertTrue(run("say pia /roulette 100", "view pia").contains("view: Roulette Colour Selection"));
        // Slots 0 and 4 close the colour menu back to the crafting view, and neither takes the
        // 500.
        assertTrue(run("click pia 0", "view pia").contains("view: container.crafting"));
        assertTrue(run("say pia /roulette 100", "click pia 4", "view pia").contains("view: container.crafting"));
        assertEquals(500, balance("pia"));
    }
}
