/*
 * Registers a listener that has one handler per phase and posts events to an EventBus. A post
 * without a phase runs only the handler with no phase given, and a POST-phase post runs only the
 * POST handler. A SubPing reaches neither handler, because dispatch matches the exact event class,
 * and once the listener is unregistered nothing reaches it.
 */
package com.brivilin.core.event;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class EventBusTest {
    static class Ping extends Event {}
    static class SubPing extends Ping {}

    static class Listener {
        final List<String> seen = new ArrayList<>();
        @SubscribeEvent void pre(Ping e) { seen.add("pre"); }
        @SubscribeEvent(phase = EventPhase.POST) void post(Ping e) { seen.add("post"); }
    }

    @Test
    void handlersRunOnlyInTheirPhaseForTheExactEventClass() {
        EventBus bus = new EventBus();
        Listener listener = new Listener();
        bus.register(listener);
        bus.post(new Ping());
        assertEquals(List.of("pre"), listener.seen);
        bus.post(new Ping(), EventPhase.POST);
        assertEquals(List.of("pre", "post"), listener.seen);
        bus.post(new SubPing());
        assertEquals(2, listener.seen.size());
        bus.unregister(listener);
        bus.post(new Ping());
        assertEquals(2, listener.seen.size());
    }
}
