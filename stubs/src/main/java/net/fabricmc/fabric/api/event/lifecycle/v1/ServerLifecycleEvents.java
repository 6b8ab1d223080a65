// Stand-in for Fabric API's ServerLifecycleEvents: SERVER_STARTING, fired as a server starts (tests fire it; the host does not), and SERVER_STOPPING, fired by the host as the server stops.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    private ServerLifecycleEvents() {}

    public static final Event<ServerStarting> SERVER_STARTING = Event.create(listeners -> server -> {
        for (ServerStarting listener : listeners) listener.onServerStarting(server);
    });

    public static final Event<ServerStopping> SERVER_STOPPING = Event.create(listeners -> server -> {
        for (ServerStopping listener : listeners) listener.onServerStopping(server);
    });

    @FunctionalInterface
    public interface ServerStarting {
        void onServerStarting(MinecraftServer server);
    }

    @FunctionalInterface
    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }
}
