/*
 * Keeps one server for the whole test JVM, started on first use in a temporary folder with the
 * plugin loaded. Every helper calls server() first, so tests may use the helpers in any order. run
 * feeds lines to the console and returns what they printed, and tickUntil advances the server tick
 * by tick.
 */
package net.selvalor.gambling;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import net.selvalor.crankedutils.utils.EconomyUtils;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.Main;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

/**
 * The stand-in server of this test JVM, started with the plug-in from plugin.yml in a temporary
 * folder, and driven through its console.
 */
public final class TestServer {

    private static CraftServer server;
    private static Main console;
    private static File folder;

    private TestServer() {
    }

    /**
     * Synchronized so that only one server and folder are ever created; the console is built after
     * the plugin has loaded.
     */
    public static synchronized CraftServer server() {
        if (server == null) {
            try {
                folder = Files.createTempDirectory("gambling-test").toFile();
                server = new CraftServer(folder);
                server.loadPlugin();
            } catch (IOException | ReflectiveOperationException ex) {
                // The checked exceptions are wrapped, so callers do not have to declare them.
                throw new IllegalStateException(ex);
            }
            console = new Main(server);
        }
        return server;
    }

    public static File folder() {
        server();
        return folder;
    }

    /** Runs console lines and returns what they printed. */
    public static String run(String... lines) {
        server();
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush makes everything printed reach the buffer before it is read; the finally block
        // puts System.out back even if a line throws.
        System.setOut(new PrintStream(buffer, true));
        try {
            for (String line : lines) {
                console.execute(line);
            }
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString();
        // The captured text is echoed to the real output, so test logs still show it.
        out.print(printed);
        return printed;
    }

    /** Runs server ticks until the condition holds, at most a simulated hour. */
    public static void tickUntil(BooleanSupplier condition) {
        // 72,000 ticks is one hour at 20 ticks per second; the condition is checked again after
        // the loop to tell success from running out of ticks.
        for (int tick = 0; tick < 72000 && !condition.getAsBoolean(); tick++) {
            server().tick();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition never held");
        }
    }

    public static GamblingPlugin plugin() {
        server();
        return GamblingPlugin.getInstance();
    }

    public static double balance(String name) {
        return EconomyUtils.getBalance(Bukkit.getOfflinePlayer(name));
    }
}
