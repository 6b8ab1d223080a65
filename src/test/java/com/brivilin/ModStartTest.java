/*
 * Writes a config with a non-default Bedrock port, boots the mod the way the host does, and checks
 * that start-up reached the mixin config, server manager, config, scheduler and command.
 */
package com.brivilin;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.Mixins;

import standin.Host;

/** J1: the mod started the way the host starts it. */
class ModStartTest {
    private static final Path CONFIG = Path.of("config", "brivilin.properties");

    @BeforeAll
    static void boot() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        // 19140 differs from the 19132 default that ShutdownTest expects, so the port assertion
        // shows the file was read during start-up.
        Files.writeString(CONFIG, "network.bedrock_port=19140\n");
        Host.boot();
    }

    @Test
    void startInitializesEverySubsystemAndRegistersTheCommand() {
        assertTrue(BRIVILIN.isInitialized());
        assertTrue(Mixins.getConfigs().stream().anyMatch(c -> c.getName().equals("brivilin.v1_21_2.mixins.json")));
        // Adding an unknown mixin config name must throw. This is checked next to the registered
        // name.
        assertThrows(Throwable.class, () -> Mixins.addConfiguration("brivilin.missing.mixins.json"));
        assertEquals(19140, BRIVILIN.getServerManager().getBedrockDefaultPort());
        assertEquals("JAVA", BRIVILIN.getConfig().getCategory("gameplay").getString("mode", null));
        assertTrue(BRIVILIN.getScheduler().isRunning());
        assertTrue(Host.dispatch("/j2b status").contains("No active connection"));
    }
}
