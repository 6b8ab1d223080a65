/*
 * Drives the server manager and world mode that BRIVILIN holds after one host boot. It checks the
 * default port swap, the properties file the toggle writes, the endpoints a host name resolves to,
 * and the order in which world modes cycle. Both tests share the static state booted once before
 * them, and the first test toggles Bedrock mode back off before it ends.
 */
package com.brivilin.presentation.server;

import static org.junit.jupiter.api.Assertions.*;

import com.brivilin.BRIVILIN;
import com.brivilin.core.util.ServerAddressResolver.Endpoint;
import com.brivilin.gameplay.world.BedrockWorldMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** The mod code that the client screen mixins call (J13). */
class BedrockServerManagerTest {
    private static final Path CONFIG = Path.of("config", "brivilin.properties");

    @BeforeAll
    static void boot() throws Exception {
        // Deleting the file first makes the boot start from default settings rather than from a
        // file left by an earlier run, so the first assertion can expect 25565.
        Files.deleteIfExists(CONFIG);
        Host.boot();
    }

    @Test
    void bedrockToggleSwitchesDefaultPortPersistsAndResolvesCandidates() throws Exception {
        BedrockServerManager manager = BRIVILIN.getServerManager();
        assertEquals(25565, manager.getDefaultPort());
        manager.toggleBedrockMode();
        assertEquals(19132, manager.getDefaultPort());
        assertTrue(Files.readString(CONFIG).contains("network.bedrock_mode=true"));
        // With the alternate port allowed, one host gives two candidates in order: the Bedrock
        // default 19132, then the next port up, 19133.
        assertEquals(List.of(new Endpoint("play.example", 19132), new Endpoint("play.example", 19133)),
                manager.resolve("play.example"));
        BRIVILIN.getConfig().getCategory("network").setValue("auto_try_alt_port", false);
        // The manager rereads the network category here. With auto_try_alt_port now false, only
        // the default port is tried.
        manager.loadFromConfig();
        assertEquals(List.of(new Endpoint("play.example", 19132)), manager.resolve("play.example"));
        manager.toggleBedrockMode();
        assertEquals(25565, manager.getDefaultPort());
    }

    @Test
    void worldModeCyclesThroughFullWhichAlsoEnablesTheNetwork() {
        BedrockWorldMode mode = BRIVILIN.getBedrockWorldMode();
        mode.setMode(BedrockWorldMode.Mode.JAVA);
        mode.cycleMode();
        assertEquals(BedrockWorldMode.Mode.BEDROCK, mode.getMode());
        // BEDROCK alone leaves networking off and only FULL turns it on; cycling on from FULL
        // returns to JAVA with gameplay off.
        assertFalse(BRIVILIN.getConfig().isNetworkEnabled());
        mode.cycleMode();
        assertEquals(BedrockWorldMode.Mode.FULL, mode.getMode());
        assertTrue(BRIVILIN.getConfig().isNetworkEnabled());
        mode.cycleMode();
        assertEquals(BedrockWorldMode.Mode.JAVA, mode.getMode());
        assertFalse(BRIVILIN.getConfig().isGameplayEnabled());
    }
}
