package com.brivilin;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import standin.Host;

/** J18: SERVER_STOPPING stops the subsystems; shutdown() also saves the config. */
class ShutdownTest {
    private static final Path CONFIG = Path.of("config", "brivilin.properties");

    @Test
    void stoppingShutsSubsystemsDownAndShutdownSaves() throws Exception {
        Files.deleteIfExists(CONFIG);
        Host.boot();
        Host.stop();
        assertFalse(BRIVILIN.getScheduler().isRunning());
        assertFalse(Files.exists(CONFIG), "SERVER_STOPPING does not save");
        BRIVILIN.getInstance().shutdown();
        assertFalse(BRIVILIN.isInitialized());
        assertTrue(Files.readString(CONFIG).contains("network.bedrock_port=19132"));
    }
}
