/*
 * Checks the /gambling hub: slot 1 opens the 27-slot dice menu, slot 2 the towers menu, slot 3
 * then slot 4 leaves the 9-slot hub open, and slot 8 closes it back to the player's own crafting
 * view.
 */
package net.selvalor.gambling;

import static net.selvalor.gambling.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HubTest {

    @Test
    void theHubItemsOpenTheirMenusAndTheExitCloses() {
        run("join hugo");
        assertTrue(run("say hugo /gambling", "click hugo 1", "view hugo").contains("view: Cranked Dice (27 slots)"));
        assertTrue(run("say hugo /gambling", "click hugo 2", "view hugo").contains("view: Cranked Towers (5 slots)"));
        String idle = run("say hugo /gambling", "click hugo 3", "click hugo 4", "view hugo");
        assertTrue(idle.contains("view: Cranked Gambling (9 slots)"));
        assertTrue(run("click hugo 8", "view hugo").contains("view: container.crafting"));
    }
}
