// Stand-in for CraftBukkit 1.8.8's CraftScheduler: time moves one tick per heartbeat; sync and async tasks run on that thread, in tick order.
package org.bukkit.craftbukkit.v1_8_R3.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {

    private final Logger logger;
    private final Map<Integer, CraftTask> tasks = new LinkedHashMap<>();
    private int ids = 1;
    private int currentTick;

    public CraftScheduler(Logger logger) {
        this.logger = logger;
    }

    /**
     * Counts its own ticks and takes no argument, unlike CraftBukkit, where the server passes the
     * current tick in.
     */
    public void mainThreadHeartbeat() {
        currentTick++;
        List<CraftTask> due = new ArrayList<>();
        for (CraftTask task : tasks.values()) {
            if (task.nextRun <= currentTick) {
                due.add(task);
            }
        }
        due.sort(Comparator.comparingLong((CraftTask task) -> task.nextRun).thenComparingInt(task -> task.id));
        for (CraftTask task : due) {
            if (task.cancelled) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (Throwable ex) {
                logger.warning("Task #" + task.id + " for " + task.owner.getName() + " generated an exception: " + ex);
                ex.printStackTrace();
            }
            if (task.period > 0 && !task.cancelled) {
                task.nextRun = currentTick + task.period;
            } else {
                tasks.remove(task.id);
            }
        }
    }

    private CraftTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        CraftTask task = new CraftTask(ids++, plugin, runnable, currentTick + Math.max(delay, 0L), period);
        tasks.put(task.id, task);
        return task;
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1).id;
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        // A period of -1 becomes 1 here, so the task repeats; CraftBukkit runs such a task once.
        return schedule(plugin, task, delay, Math.max(period, 1L)).id;
    }

    @Override
    public int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        // Runs on the heartbeat thread like a sync task, unlike CraftBukkit, which hands async
        // tasks to a thread pool.
        return schedule(plugin, task, delay, Math.max(period, 1L)).id;
    }

    @Override
    public void cancelTask(int taskId) {
        CraftTask task = tasks.remove(taskId);
        if (task != null) {
            task.cancelled = true;
        }
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (CraftTask task : new ArrayList<>(tasks.values())) {
            if (task.owner == plugin) {
                cancelTask(task.id);
            }
        }
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1);
    }

    private final class CraftTask implements BukkitTask {

        private final int id;
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        private CraftTask(int id, Plugin owner, Runnable runnable, long nextRun, long period) {
            this.id = id;
            this.owner = owner;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelTask(id);
        }
    }
}
