// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;

/** Runs tasks on the server's ticks, which the host advances one by one. */
public class BukkitScheduler {
    static final class Task {
        final Runnable runnable;
        final Plugin plugin;
        final long period;
        long due;
        boolean cancelled;

        Task(Runnable runnable, Plugin plugin, long due, long period) {
            this.runnable = runnable;
            this.plugin = plugin;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        schedule(task, plugin, delay, -1);
    }

    synchronized Task schedule(Runnable runnable, Plugin plugin, long delay, long period) {
        Task task = new Task(runnable, plugin, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public long getCurrentTick() {
        return currentTick;
    }

    /** The host's: the next tick, running each task due in it in the order they were scheduled. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task task : tasks) {
                if (!task.cancelled && task.due <= currentTick) {
                    due.add(task);
                }
            }
        }
        for (Task task : due) {
            if (task.cancelled) {
                continue;
            }
            if (task.period > 0) {
                task.due += task.period;
            } else {
                task.cancelled = true;
            }
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                task.plugin.getLogger().severe("Task threw an exception: " + e);
            }
        }
        synchronized (this) {
            tasks.removeIf(task -> task.cancelled);
        }
    }
}
