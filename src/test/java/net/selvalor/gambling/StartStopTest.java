/*
 * Checks that the plugin starts from plugin.yml and that its hub leads to the crash menu, and that
 * per-player and overall stats are written on stop and read back when the plugin loads again.
 */
package net.selvalor.gambling;

import static net.selvalor.gambling.TestServer.folder;
import static net.selvalor.gambling.TestServer.plugin;
import static net.selvalor.gambling.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class StartStopTest {

    @Test
    void startsFromPluginYmlAndTheHubLeadsToTheCrashMenu() {
        assertTrue(run("join sam", "say sam /gambling", "view sam").contains("[sam] view: Cranked Gambling (9 slots)"));
        String crash = run("click sam 0", "view sam");
        assertTrue(crash.contains("[sam] view: Cranked Crash (54 slots)"));
        assertTrue(crash.contains("Auto Payout: 2.0x"));
    }

    @Test
    void statsAndTotalsComeBackAfterARestart() throws ReflectiveOperationException {
        // A crash auto payout of 3 and two overall totals are set before stopping, so the reloaded
        // plugin must read them from disk.
        run("join rita", "say rita /crash setpayout 3");
        UUID rita = Bukkit.getOfflinePlayer("rita").getUniqueId();
        GamblingPlugin first = plugin();
        first.setOverallDiceWinnings(1234);
        first.setOverallMinesLosings(56);

        // Stopping writes config.yml and a JSON file for the player, named by their UUID.
        run("stop");
        assertTrue(new File(folder(), "plugins/Gambling/config.yml").isFile());
        assertTrue(new File(folder(), "plugins/Gambling/data/" + rita + ".json").isFile());

        TestServer.server().loadPlugin();
        // A new plugin instance shows that the values checked below were loaded from the files,
        // not kept in the old object.
        assertNotSame(first, plugin());
        assertEquals(1234, plugin().getOverallDiceWinnings());
        assertEquals(56, plugin().getOverallMinesLosings());
        assertEquals(3.0, plugin().getGambleManager().getGambleUser(rita).getCrashAutoPayout());
        assertTrue(run("say rita /crash setpayout 4").contains("Your new auto payout is: 4.0"));
    }
}
