/*
 * Plugin entry point that wires the gambling games together and keeps server-wide win and loss
 * totals for crash, dice, tower, mines and bombs. On enable it registers command argument types
 * and then the commands. It creates the managers, loads saved data, registers listeners and starts
 * scheduled tasks for the crash game, periodic saving and the jackpot countdown. It also reads the
 * totals from config. On disable it writes the totals back, saves the config file and flushes the
 * managers. Other classes reach the managers and totals through the getters, or through the static
 * instance.
 */
package net.selvalor.gambling;

import java.io.IOException;

import me.mattstudios.mf.base.CommandManager;
import me.mattstudios.mf.base.components.TypeResult;

import net.selvalor.crankedutils.utils.PluginUtils;
import net.selvalor.gambling.bombs.commands.BombsCommand;
import net.selvalor.gambling.coinflip.commands.CommandCoinFlip;
import net.selvalor.gambling.coinflip.listeners.InventoryListener;
import net.selvalor.gambling.coinflip.listeners.PlayerListener;
import net.selvalor.gambling.coinflip.struct.CoinFlipManager;
import net.selvalor.gambling.crash.commands.CrashCommand;
import net.selvalor.gambling.crash.listeners.CrashListener;
import net.selvalor.gambling.crash.manager.CrashManager;
import net.selvalor.gambling.crash.tasks.CrashTask;
import net.selvalor.gambling.data.GambleManager;
import net.selvalor.gambling.dice.commands.DiceCommand;
import net.selvalor.gambling.jackpot.commands.JackpotCommand;
import net.selvalor.gambling.jackpot.listeners.JackpotListener;
import net.selvalor.gambling.jackpot.struct.JackpotManager;
import net.selvalor.gambling.mines.commands.MinesCommand;
import net.selvalor.gambling.roulette.commands.RouletteCommand;
import net.selvalor.gambling.tower.commands.TowerCommand;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class GamblingPlugin extends JavaPlugin {

    /**
     * Set at the start of onEnable and cleared at the end of onDisable, so getInstance only
     * returns a plugin while it is enabled.
     */
    private static GamblingPlugin instance;

    private GambleManager gambleManager;
    private CoinFlipManager coinFlipManager;
    private JackpotManager jackpotManager;
    private CrashManager crashManager;

    private CommandManager commandManager;

    /**
     * Running totals held in memory only; they are loaded from config keys in onEnable and
     * persisted only in onDisable.
     */
    private long overallCrashLosings, overallCrashWinnings;
    private long overallDiceLosings, overallDiceWinnings;
    private long overallTowerLosings, overallTowerWinnings;
    private long overallMinesLosings, overallMinesWinnings;
    private long overallBombsLosings, overallBombsWinnings;

    @Override
    public void onEnable() {

        instance = this;
        commandManager = new CommandManager(this);

        // Argument types are registered before any command, so commands that take an OfflinePlayer
        // argument can resolve it when they are registered.
        registerCommandParameters();
        commandManager.register(new CrashCommand(this));
        commandManager.register(new GamblingCommand(this));
        commandManager.register(new TowerCommand(this));
        commandManager.register(new DiceCommand(this));
        commandManager.register(new MinesCommand(this));
        commandManager.register(new BombsCommand(this));
        commandManager.register(new RouletteCommand(this));
        commandManager.register(new JackpotCommand(this));

        gambleManager = new GambleManager(this);
        coinFlipManager = new CoinFlipManager();
        jackpotManager = new JackpotManager();
        crashManager = new CrashManager(this);
        // Crash history is prepared before gamble data is loaded and before the crash game is
        // first started below.
        crashManager.setupLastBigCrashes();
        gambleManager.loadAll();

        PluginUtils.registerListeners(this, new Listener[]{new InventoryListener(), new PlayerListener(), new JackpotListener()});

        // Coinflip is wired through the plain Bukkit executor for a "coinflip" command rather than
        // through the command framework. getCommand returns null if that name is not declared for
        // the plugin.
        getCommand("coinflip").setExecutor(new CommandCoinFlip());
        getServer().getPluginManager().registerEvents(new CrashListener(this), this);

        // The crash point is randomized now, and the first game starts 60 ticks later, which is 3
        // seconds at 20 ticks per second.
        crashManager.randomizeFinalCrashX();
        getServer().getScheduler().runTaskLater(this, () -> new CrashTask(this).initializeGame(), 60L);

        // Periodic async save of all gamble data
        Bukkit.getScheduler().scheduleAsyncRepeatingTask(this, () -> {
            // The first save runs after 60 ticks, then every 12000 ticks, which is 10 minutes at
            // 20 ticks per second. The save runs off the main server thread.
            gambleManager.saveAll();
        }, 60L, 12000L);

        // The jackpot counts down one second per call, every 20 ticks.
        jackpotManager.startNewJackpot();
        // The first countdown call comes 20 ticks after startNewJackpot has already run. This task
        // runs on the main thread, unlike the save task above.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, () -> jackpotManager.onJackpotTick(), 20L, 20L);

        // getLong returns 0 for a missing key, so a fresh config starts every total at zero.
        setOverallCrashLosings(getConfig().getLong("CRASH-LOSINGS"));
        setOverallCrashWinnings(getConfig().getLong("CRASH-WINNINGS"));

        setOverallDiceLosings(getConfig().getLong("DICE-LOSINGS"));
        setOverallDiceWinnings(getConfig().getLong("DICE-WINNINGS"));

        setOverallTowerLosings(getConfig().getLong("TOWER-LOSINGS"));
        setOverallTowerWinnings(getConfig().getLong("TOWER-WINNINGS"));

        setOverallBombsLosings(getConfig().getLong("BOMBS-LOSINGS"));
        setOverallBombsWinnings(getConfig().getLong("BOMBS-WINNINGS"));

        setOverallMinesLosings(getConfig().getLong("MINES-LOSINGS"));
        setOverallMinesWinnings(getConfig().getLong("MINES-WINNINGS"));
    }

    private void registerCommandParameters() {

        // The raw argument text is treated as a player name; a null lookup yields a TypeResult
        // holding only the raw argument, otherwise the resolved player is returned together with
        // it.
        commandManager.getParameterHandler().register(OfflinePlayer.class, argument -> {
            final OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(argument.toString());
            if (offlinePlayer == null) {
                return new TypeResult(argument);
            }
            return new TypeResult(offlinePlayer, argument);
        });
    }

    @Override
    public void onDisable() {

        // Writes back under the same keys onEnable reads, so the totals survive a restart.
        getConfig().set("CRASH-WINNINGS", overallCrashWinnings);
        getConfig().set("CRASH-LOSINGS", overallCrashLosings);

        getConfig().set("DICE-WINNINGS", overallDiceWinnings);
        getConfig().set("DICE-LOSINGS", overallDiceLosings);

        getConfig().set("TOWER-WINNINGS", overallTowerWinnings);
        getConfig().set("TOWER-LOSINGS", overallTowerLosings);

        getConfig().set("BOMBS-WINNINGS", overallBombsWinnings);
        getConfig().set("BOMBS-LOSINGS", overallBombsLosings);

        getConfig().set("MINES-WINNINGS", overallMinesWinnings);
        getConfig().set("MINES-LOSINGS", overallMinesLosings);

        try {
            // Saves to config.yml in the plugin's data folder; an IOException is only printed, and
            // shutdown carries on with the manager saves.
            getConfig().save(this.getDataFolder() + "/config.yml");
        } catch (IOException io) {
            io.printStackTrace();
        }

        coinFlipManager.onDisable();
        // This final save runs synchronously during shutdown, after the coinflip manager's own
        // cleanup.
        gambleManager.saveAll();

        instance = null;
    }

    public GambleManager getGambleManager() {
        return gambleManager;
    }

    public CoinFlipManager getCoinFlipManager() {
        return coinFlipManager;
    }

    public JackpotManager getJackpotManager() {
        return jackpotManager;
    }

    public CrashManager getCrashManager() {
        return crashManager;
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }

    public static GamblingPlugin getInstance() {
        return instance;
    }

    /**
     * Setters replace a total rather than add to it, so callers must read the current value and
     * add their amount themselves.
     */
    public long getOverallCrashLosings() {
        return overallCrashLosings;
    }

    public void setOverallCrashLosings(long overallCrashLosings) {
        this.overallCrashLosings = overallCrashLosings;
    }

    public long getOverallCrashWinnings() {
        return overallCrashWinnings;
    }

    public void setOverallCrashWinnings(long overallCrashWinnings) {
        this.overallCrashWinnings = overallCrashWinnings;
    }

    public long getOverallDiceLosings() {
        return overallDiceLosings;
    }

    public void setOverallDiceLosings(long overallDiceLosings) {
        this.overallDiceLosings = overallDiceLosings;
    }

    public long getOverallDiceWinnings() {
        return overallDiceWinnings;
    }

    public void setOverallDiceWinnings(long overallDiceWinnings) {
        this.overallDiceWinnings = overallDiceWinnings;
    }

    public long getOverallTowerLosings() {
        return overallTowerLosings;
    }

    public void setOverallTowerLosings(long overallTowerLosings) {
        this.overallTowerLosings = overallTowerLosings;
    }

    public long getOverallTowerWinnings() {
        return overallTowerWinnings;
    }

    public void setOverallTowerWinnings(long overallTowerWinnings) {
        this.overallTowerWinnings = overallTowerWinnings;
    }

    public long getOverallMinesLosings() {
        return overallMinesLosings;
    }

    public void setOverallMinesLosings(long overallMinesLosings) {
        this.overallMinesLosings = overallMinesLosings;
    }

    public long getOverallMinesWinnings() {
        return overallMinesWinnings;
    }

    public void setOverallMinesWinnings(long overallMinesWinnings) {
        this.overallMinesWinnings = overallMinesWinnings;
    }

    public long getOverallBombsLosings() {
        return overallBombsLosings;
    }

    public void setOverallBombsLosings(long overallBombsLosings) {
        this.overallBombsLosings = overallBombsLosings;
    }

    public long getOverallBombsWinnings() {
        return overallBombsWinnings;
    }

    public void setOverallBombsWinnings(long overallBombsWinnings) {
        this.overallBombsWinnings = overallBombsWinnings;
    }
}
