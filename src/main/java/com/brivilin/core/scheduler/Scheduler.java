/*
 * Runs tasks on a two-thread pool of daemon threads: after a delay, repeatedly at a fixed rate, or
 * at once, with tick-based variants converted to milliseconds through Constants.MILLIS_PER_TICK.
 * The running flag gates initialize and shutdown so each body runs once per start/stop cycle. The
 * executor is only assigned in initialize, so scheduling before that call throws a
 * NullPointerException. Each scheduling call wraps the returned future in a Task handle.
 */
package com.brivilin.core.scheduler;

import com.brivilin.BRIVILIN;
import com.brivilin.Constants;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Scheduler {
    private final AtomicBoolean running = new AtomicBoolean(false);
    private ScheduledExecutorService executor;

    public void initialize() {
        // compareAndSet makes repeated or concurrent calls no-ops; after a shutdown, a later call
        // builds a fresh executor.
        if (running.compareAndSet(false, true)) {
            executor = Executors.newScheduledThreadPool(2, r -> {
                Thread t = new Thread(r, "brivilin-scheduler");
                // Daemon threads do not keep the JVM alive, so pending tasks never block exit.
                t.setDaemon(true);
                return t;
            });
            BRIVILIN.getLogger().info("Scheduler initialized");
        }
    }

    public boolean isRunning() {
        return running.get();
    }

    public Task schedule(Runnable task, long delayMillis) {
        Objects.requireNonNull(task, "task cannot be null");

        return new Task(executor.schedule(task, delayMillis, TimeUnit.MILLISECONDS));
    }

    public Task scheduleRepeating(Runnable task, long initialDelayMillis, long periodMillis) {
        Objects.requireNonNull(task, "task cannot be null");

        return new Task(executor.scheduleAtFixedRate(
                task,
                initialDelayMillis,
                periodMillis,
                TimeUnit.MILLISECONDS
        ));
    }

    public Task scheduleTick(Runnable task) {
        return schedule(task, Constants.MILLIS_PER_TICK);
    }

    public Task scheduleTick(Runnable task, int ticks) {
        // The cast makes the multiplication run in long arithmetic instead of int.
        return schedule(task, ticks * (long) Constants.MILLIS_PER_TICK);
    }

    public Task scheduleRepeatingTick(Runnable task, int tickInterval) {
        // The first run comes after one interval, and later runs repeat at that same interval.
        return scheduleRepeating(task, tickInterval * Constants.MILLIS_PER_TICK, tickInterval * Constants.MILLIS_PER_TICK);
    }

    public void execute(Runnable task) {
        Objects.requireNonNull(task, "task cannot be null");
        executor.execute(task);
    }

    public void shutdown() {
        if (running.compareAndSet(true, false)) {
            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
                try {
                    // Running tasks get up to 5 seconds to finish before the pool is forced to
                    // stop.
                    if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                        executor.shutdownNow();
                    }
                } catch (InterruptedException e) {
                    executor.shutdownNow();
                    // Restores the interrupt status that catching the exception cleared, so
                    // callers can still see it.
                    Thread.currentThread().interrupt();
                }
            }
            BRIVILIN.getLogger().info("Scheduler shut down");
        }
    }
}
