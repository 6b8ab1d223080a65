/*
 * Wraps a ScheduledFuture as a cancellable handle. A volatile flag records any cancel request, so
 * isCancelled reports true even when the future had already finished and its own cancel returned
 * false.
 */
package com.brivilin.core.scheduler;

import java.util.Objects;
import java.util.concurrent.ScheduledFuture;

public final class Task {
    private final ScheduledFuture<?> future;
    private volatile boolean cancelled = false;

    Task(ScheduledFuture<?> future) {
        this.future = Objects.requireNonNull(future, "future cannot be null");
    }

    public boolean isDone() {
        return future.isDone();
    }

    public boolean isCancelled() {
        return cancelled || future.isCancelled();
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return future.cancel(mayInterruptIfRunning);
    }

    public void cancel() {
        cancel(true);
    }
}
