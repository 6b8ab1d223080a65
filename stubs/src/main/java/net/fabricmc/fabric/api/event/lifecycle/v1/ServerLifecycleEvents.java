// Stand-in for Fabric API's ServerLifecycleEvents: SERVER_STOPPING, fired by the host as the server stops.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleEvents {
    private ServerLifecycleEvents() {}

    public static final Event<ServerStopping> SERVER_STOPPING = Event.create(listeners -> server -> {
        for (ServerStopping listener : listeners) listener.onServerStopping(server);
    });

    @FunctionalInterface
    public interface ServerStopping {
        void onServerStopping(MinecraftServer server);
    }
}
