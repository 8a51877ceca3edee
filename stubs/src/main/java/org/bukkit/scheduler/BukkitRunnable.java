// Stand-in of the Paper API (Minecraft 1.21.x) for this project's build, tests and console start: not the real API.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitScheduler.Task task;

    public void runTaskLater(Plugin plugin, long delay) {
        task = plugin.getServer().getScheduler().schedule(this, plugin, delay, -1);
    }

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        task = plugin.getServer().getScheduler().schedule(this, plugin, delay, period);
    }

    /** Runs the task at once on a thread of its own. */
    public void runTaskAsynchronously(Plugin plugin) {
        new Thread(this).start();
    }

    public void cancel() {
        if (task != null) {
            task.cancelled = true;
        }
    }
}
