/*
 * Each test boots the host and then stops it, so both begin with a halted scheduler. The first
 * test then calls shutdown directly and reads the saved file. The second fires the starting event
 * by hand and uses the chunk optimizer to show that work runs again.
 */
package com.brivilin;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.server.MinecraftServer;
import standin.Host;

/** J18: SERVER_STOPPING stops the subsystems (SERVER_STARTING starts them again); shutdown() also saves the config. */
class ShutdownTest {
    private static final Path CONFIG = Path.of("config", "brivilin.properties");

    @Test
    void stoppingShutsSubsystemsDownAndShutdownSaves() throws Exception {
        // Deleting the file first means that if it exists later, only shutdown() can have written
        // it, and its port must be the 19132 default because nothing set another value.
        Files.deleteIfExists(CONFIG);
        Host.boot();
        Host.stop();
        assertFalse(BRIVILIN.getScheduler().isRunning());
        assertFalse(Files.exists(CONFIG), "SERVER_STOPPING does not save");
        BRIVILIN.getInstance().shutdown();
        assertFalse(BRIVILIN.isInitialized());
        assertTrue(Files.readString(CONFIG).contains("network.bedrock_port=19132"));
    }

    @Test
    void startingAnotherServerRestartsWhatStoppingStopped() {
        Host.boot();
        Host.stop();
        assertFalse(BRIVILIN.getScheduler().isRunning());
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(new MinecraftServer());
        assertTrue(BRIVILIN.isInitialized());
        assertTrue(BRIVILIN.getScheduler().isRunning());
        // join() waits for the asynchronous lookup, so the cached biome is in place before it is
        // read back.
        BRIVILIN.getChunkOptimizer().lookupBiomeAsync(0, 0, (x, z) -> "plains").join();
        assertEquals("plains", BRIVILIN.getChunkOptimizer().getCachedBiome(0, 0));
    }
}
