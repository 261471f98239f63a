// Stand-in for the Spigot server API: a scheduled task.
package org.bukkit.scheduler;

/** A task given to the scheduler. */
public interface BukkitTask {
    int getTaskId();
    void cancel();
}
