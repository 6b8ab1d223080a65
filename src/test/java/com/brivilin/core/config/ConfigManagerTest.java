/*
 * Writes the text of a properties file, loads it with ConfigManager.initialize, and checks two
 * things. Keys of the form category.key are split into categories and read back by the typed
 * getters, with defaults filling the keys the file leaves out. After save, the file holds every
 * value and a fresh manager reads them again. Every test shares one file on disk, so each load
 * overwrites it first.
 */
package com.brivilin.core.config;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J17: defaults, the properties file read and written, typed getters. */
class ConfigManagerTest {
    /**
     * Relative to the working directory; boot deletes it so the first initialize sees no leftover
     * values.
     */
    private static final Path CONFIG = Path.of("config", "brivilin.properties");

    @BeforeAll
    static void boot() throws Exception {
        Files.deleteIfExists(CONFIG);
        Host.boot();
    }

    /**
     * Writes the given text as the whole file before initialize, so each test starts from exactly
     * that content plus the defaults.
     */
    private static ConfigManager load(String file) throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, file);
        ConfigManager config = new ConfigManager();
        config.initialize();
        return config;
    }

    @Test
    void loadParsesTypesAndKeepsDefaultsForTheRest() throws Exception {
        // big overflows an int, fall.x shows that the key keeps its dots after the category,
        // unknown.key names a category that does not exist, and nodot has no category at all.
        ConfigManager config = load("""
                network.timeout_ms=5000
                network.enabled=TRUE
                compatibility.entity_cull_distance_multiplier=1.5
                compatibility.big=3000000000
                gameplay.fall.x=1
                unknown.key=1
                nodot=1
                """);
        ConfigCategory network = config.getCategory("network");
        assertEquals(5000, network.getInt("timeout_ms", 0));
        assertEquals(5000.0, network.getDouble("timeout_ms", 0));
        assertTrue(config.isNetworkEnabled());
        // bedrock_port is not in the file, so 19132 comes from the defaults.
        assertEquals(19132, network.getInt("bedrock_port", 0));
        ConfigCategory compat = config.getCategory("compatibility");
        assertEquals(1.5, compat.getDouble("entity_cull_distance_multiplier", 0));
        // An integer read of 1.5 truncates to 1.
        assertEquals(1, compat.getInt("entity_cull_distance_multiplier", 0));
        // 3000000000 exceeds Integer.MAX_VALUE, so the int read falls back to the default 7, the
        // string read keeps the text and a boolean read gives false.
        assertEquals(7, compat.getInt("big", 7));
        assertEquals("3000000000", compat.getString("big", null));
        assertFalse(compat.getBoolean("big", false));
        assertTrue(config.getCategory("gameplay").hasKey("fall.x"));
        assertNull(config.getCategory("unknown"));
        assertNull(config.getCategory("core").getString("missing", null));
    }

    @Test
    void saveWritesEveryValueBackReadably() throws Exception {
        ConfigManager config = load("ui.coordinates_box=true\n");
        config.getCategory("network").setValue("chunk_radius", 12);
        config.save();
        String text = Files.readString(CONFIG);
        assertTrue(text.contains("network.chunk_radius=12"));
        assertTrue(text.contains("core.log_level=INFO"));
        ConfigManager again = new ConfigManager();
        again.initialize();
        assertEquals(12, again.getCategory("network").getInt("chunk_radius", 0));
        assertTrue(again.getCategory("ui").getBoolean("coordinates_box", false));
        // Key order must survive a save and reload: bedrock_hud is still first in ui, although
        // coordinates_box was the only ui key the original file set.
        assertEquals(again.getCategory("ui").getValues().keySet().iterator().next(), "bedrock_hud");
    }
}
