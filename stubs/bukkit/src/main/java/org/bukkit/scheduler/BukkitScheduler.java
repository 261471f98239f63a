// Stand-in for the Spigot server API: the task scheduler.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.*;
import java.util.concurrent.atomic.*;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;

/** Runs sync tasks on the server's ticks and async tasks on a thread pool. */
public class BukkitScheduler {
    private record Task(int id, Plugin plugin, Runnable runnable, long tick, AtomicBoolean cancelled) implements BukkitTask {
        public int getTaskId() { return id; }
        public void cancel() { cancelled.set(true); }

        void run() {
            // A task whose plugin is disabled is silently skipped here, while Bukkit refuses to
            // schedule a task for a disabled plugin and throws IllegalPluginAccessException.
            if (cancelled.get() || !plugin.isEnabled()) return;
            try {
                runnable.run();
            } catch (Throwable e) {
                plugin.getLogger().log(Level.WARNING, "Task " + id + " of " + plugin.getName() + " failed: " + e, e);
            }
        }
    }

    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Standin async task");
        thread.setDaemon(true); // idle pool threads must not keep the JVM alive
        return thread;
    });
    // One party for the waiter plus one per async task not yet finished.
    private final Phaser async = new Phaser(1);
    private final List<Task> waiting = new ArrayList<>();
    private long currentTick;
    private final AtomicInteger ids = new AtomicInteger();

    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskLater(plugin, task, 1); }

    public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        Task t = new Task(ids.incrementAndGet(), plugin, task, currentTick + Math.max(1, delay), new AtomicBoolean());
        waiting.add(t);
        return t;
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Task t = new Task(ids.incrementAndGet(), plugin, task, 0, new AtomicBoolean());
        async.register();
        pool.execute(() -> {
            try {
                t.run();
            } finally {
                async.arriveAndDeregister();
            }
        });
        return t;
    }

    public void tick() {
        List<Task> due;
        synchronized (this) {
            long now = ++currentTick;
            due = waiting.stream().filter(t -> t.tick <= now).toList();
            waiting.removeIf(t -> t.tick <= now);
        }
        due.forEach(Task::run);
    }

    public void awaitAsync() { async.arriveAndAwaitAdvance(); }
    public void shutdown() { pool.shutdown(); }
}
