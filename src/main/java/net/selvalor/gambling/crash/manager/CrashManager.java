package net.selvalor.gambling.crash.manager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.selvalor.crankedutils.utils.Pair;
import net.selvalor.gambling.GamblingPlugin;
import net.selvalor.gambling.crash.struct.CrashGraph;

import org.bukkit.entity.Player;

/**
 * Holds the state of the one crash round and the per-player maps that go with it. Getters return
 * the live maps, and callers change them directly.
 */
public class CrashManager {

    private final GamblingPlugin plugin;

    //Player, CrashGraph
    private final Map<UUID, CrashGraph> playerCrashGraphMap = new HashMap<>();

    private boolean active; //Whether a crash game is currently running
    private double currentCrashX; //Current crash x
    private double finalCrashX; //The random number that the server chose

    //Hash map player is key and value is amount betted
    private final Map<Player, Double> bets = new HashMap<>();
    //Hash map player is key and value is amount betted
    private final Map<Player, Double> waitingToJoinCrash = new HashMap<>();

    //The crashes that the players have cashed out at in this round
    //If the player didn't cash out, this won't be populated
    private final Map<Player, Pair<Double, Double>> cashedAt = new HashMap<>();

    private final LinkedList<Double> recentCrashes = new LinkedList<>();

    // Bets from previous rounds
    private final Map<Player, Double> lastBets = new HashMap<>();

    //Keys being base numbers so 1000 = 1000x+ etc
    //Value being number of crashes since then
    private final Map<Integer, Integer> lastBigCrashes = new HashMap<>();

    public CrashManager(GamblingPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Sets every tracked threshold from 5x to 1000x back to a count of 0. Calling it again clears
     * any existing counts.
     */
    public void setupLastBigCrashes() {
        lastBigCrashes.put(1000, 0);
        lastBigCrashes.put(500, 0);
        lastBigCrashes.put(250, 0);
        lastBigCrashes.put(100, 0);
        lastBigCrashes.put(50, 0);
        lastBigCrashes.put(25, 0);
        lastBigCrashes.put(10, 0);
        lastBigCrashes.put(5, 0);
    }

    /**
     * Picks the crash point for the round. About 3% of rounds crash instantly at 1.0x,
     * otherwise a chain of random checks selects increasingly rare, higher intervals.
     */
    public void randomizeFinalCrashX() {
        // The checks run in order and the first one to pass returns. A later band's chance
        // therefore only applies when every earlier check has failed. This first check makes about
        // 3% of rounds crash at 1.0x.
        if (Math.random() > 0.97) {
            setFinalCrashX(1.0);
            return;
        }

        // Out of the remaining rounds, about 0.03% pick a value in [351, 1250).
        if (Math.random() > 0.9997) {
            setFinalCrashX(ThreadLocalRandom.current().nextDouble(351, 1250));
            return;
        }

        // nextInt(100) > 90 passes for 91 to 99, which is 9 out of 100. This gives [1.00, 1.33).
        if (ThreadLocalRandom.current().nextInt(100) > 90) {
            setFinalCrashX(1.00 + (Math.random() / 3));
            return;
        }

        // This passes for 49 out of 100. The overall chance of landing in [1, 2) is about 0.97 ×
        // 0.9997 × 0.91 × 0.49 ≈ 43%.
        if (ThreadLocalRandom.current().nextInt(100) > 50) {
            setFinalCrashX(1.00 + (Math.random()));
            return;
        }

        if (ThreadLocalRandom.current().nextInt(100) > 50) {
            setFinalCrashX(2.00 + (Math.random()));
            return;
        }

        if (ThreadLocalRandom.current().nextInt(100) > 45) {
            setFinalCrashX(3.00 + (Math.random()));
            return;
        }

        if (ThreadLocalRandom.current().nextInt(100) > 40) {
            setFinalCrashX(ThreadLocalRandom.current().nextDouble(4.00, 7.00));
            return;
        }

        if (ThreadLocalRandom.current().nextInt(100) > 35) {
            setFinalCrashX(ThreadLocalRandom.current().nextDouble(8.00, 17.00));
            return;
        }

        if (ThreadLocalRandom.current().nextInt(100) > 30) {
            // The extra Math.random() widens the band to [18, 42).
            setFinalCrashX(ThreadLocalRandom.current().nextDouble(18.00, 41.00) + (Math.random()));
            return;
        }

        if (ThreadLocalRandom.current().nextInt(100) > 25) {
            setFinalCrashX(ThreadLocalRandom.current().nextDouble(42.00, 101.00) + (Math.random()));
            return;
        }

        if (ThreadLocalRandom.current().nextInt(100) > 20) {
            setFinalCrashX(ThreadLocalRandom.current().nextDouble(102.00, 254.00) + (Math.random()));
            return;
        }

        if (ThreadLocalRandom.current().nextInt(100) > 15) {
            setFinalCrashX(ThreadLocalRandom.current().nextDouble(255.00, 498.00) + (Math.random()));
            return;
        }

        // This is reached only when every check above fails. It gives an int from 499 to 1249 plus
        // a fraction, so the value is in [499, 1250).
        setFinalCrashX(ThreadLocalRandom.current().nextInt(499, 1250) + (Math.random()));
    }

    /**
     * True only while the player's bet is still in bets. Cashing out removes it.
     */
    public boolean hasBetted(Player player) {
        return bets.containsKey(player);
    }

    public Map<UUID, CrashGraph> getPlayerCrashGraphMap() {
        return playerCrashGraphMap;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public double getCurrentCrashX() {
        return currentCrashX;
    }

    public void setCurrentCrashX(double currentCrashX) {
        this.currentCrashX = currentCrashX;
    }

    public double getFinalCrashX() {
        return finalCrashX;
    }

    public void setFinalCrashX(double finalCrashX) {
        this.finalCrashX = finalCrashX;
    }

    public Map<Player, Double> getBets() {
        return bets;
    }

    public Map<Player, Double> getWaitingToJoinCrash() {
        return waitingToJoinCrash;
    }

    public Map<Player, Pair<Double, Double>> getCashedAt() {
        return cashedAt;
    }

    public LinkedList<Double> getRecentCrashes() {
        return recentCrashes;
    }

    public Map<Player, Double> getLastBets() {
        return lastBets;
    }

    public Map<Integer, Integer> getLastBigCrashes() {
        return lastBigCrashes;
    }

}
