/*
 * Dispatches events to listener methods found by reflection. register scans a listener for
 * @SubscribeEvent methods taking one Event parameter, files each under that exact parameter class,
 * and records which classes the listener used so unregister can remove it. post runs the handlers
 * for the event's exact runtime class in registration order, skipping handlers of another phase
 * and stopping once a cancellable event is cancelled. The initialized flag is only stored and
 * reported.
 */
package com.brivilin.core.event;

import com.brivilin.BRIVILIN;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventBus {
    private final Map<Class<? extends Event>, List<EventHandler>> handlers = new ConcurrentHashMap<>();
    /**
     * Listeners are tracked by identity, so two equal but distinct listener objects are registered
     * and removed separately.
     */
    private final Map<Object, Set<Class<?>>> registeredListeners = new IdentityHashMap<>();
    private boolean initialized = false;

    public void initialize() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void register(Object listener) {
        Objects.requireNonNull(listener, "listener cannot be null");
        Class<?> clazz = listener.getClass();
        // getDeclaredMethods sees only methods declared in the listener's own class, private ones
        // included, which is why post calls setAccessible.
        for (Method method : clazz.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation != null) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (parameterTypes.length != 1) {
                    BRIVILIN.getLogger().warn("Method " + method.getName() + " in " + clazz.getSimpleName() + " has @SubscribeEvent but does not have exactly one parameter");
                    continue;
                }

                Class<?> eventType = parameterTypes[0];
                if (!Event.class.isAssignableFrom(eventType)) {
                    BRIVILIN.getLogger().warn("Method " + method.getName() + " in " + clazz.getSimpleName() + " has @SubscribeEvent but parameter is not an Event subclass");
                    continue;
                }

                @SuppressWarnings("unchecked")
                Class<? extends Event> eventClass = (Class<? extends Event>) eventType;
                EventHandler handler = new EventHandler(listener, method, annotation.phase());
                // Copy-on-write lists let post iterate while handlers are added or removed.
                // Registering one listener twice adds its handlers twice.
                handlers.computeIfAbsent(eventClass, k -> new CopyOnWriteArrayList<>()).add(handler);
                registeredListeners.computeIfAbsent(listener, k -> Collections.newSetFromMap(new IdentityHashMap<>())).add(eventClass);
            }
        }
    }

    public void unregister(Object listener) {
        Objects.requireNonNull(listener, "listener cannot be null");
        Set<Class<?>> eventClasses = registeredListeners.remove(listener);
        if (eventClasses == null) {
            return;
        }
        for (Class<?> eventClass : eventClasses) {
            List<EventHandler> eventHandlers = handlers.get(eventClass);
            if (eventHandlers != null) {
                // Removes every handler of this listener by identity, including duplicates left by
                // repeated register calls.
                eventHandlers.removeIf(h -> h.listener() == listener);
                if (eventHandlers.isEmpty()) {
                    // Dropping the empty list lets post take its early return for this class.
                    handlers.remove(eventClass);
                }
            }
        }
    }

    public <T extends Event> T post(T event) {
        Objects.requireNonNull(event, "event cannot be null");
        // Lookup uses the exact runtime class, so handlers declared for a supertype of the event
        // are not called.
        List<EventHandler> eventHandlers = handlers.get(event.getClass());
        if (eventHandlers == null) {
            return event;
        }
        for (EventHandler handler : eventHandlers) {
            // Checked before each handler, so once a handler cancels the event every later handler
            // is skipped, whatever its phase.
            if (event instanceof Event.Cancellable && event.isCancelled()) {
                break;
            }
            if (handler.phase() != event.getPhase()) {
                continue;
            }
            try {
                handler.method().setAccessible(true);
                handler.method().invoke(handler.listener(), event);
            } catch (Exception e) {
                BRIVILIN.getLogger().error("Error posting event " + event.getClass().getSimpleName() + " to handler " + handler.method().getName(), e);
            }
        }
        return event;
    }

    public <T extends Event> T post(T event, EventPhase phase) {
        // The phase is written onto the event itself and stays set after post returns.
        event.setPhase(phase);
        return post(event);
    }

    private record EventHandler(Object listener, Method method, EventPhase phase) {
    }
}
