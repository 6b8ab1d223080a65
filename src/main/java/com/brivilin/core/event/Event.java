package com.brivilin.core.event;

/**
 * Base class of everything posted on the {@link EventBus}. An event starts in
 * {@link EventPhase#PRE}, the default phase of {@link SubscribeEvent} handlers.
 */
public abstract class Event {
    private EventPhase phase = EventPhase.PRE;
    private boolean cancelled = false;

    public boolean isCancelled() {
        return cancelled;
    }

    public EventPhase getPhase() {
        return phase;
    }

    public void setPhase(EventPhase phase) {
        this.phase = phase;
    }

    /**
     * Marks events whose cancelling stops dispatch: once cancelled, no later handler receives them.
     */
    public interface Cancellable {
    }
}
