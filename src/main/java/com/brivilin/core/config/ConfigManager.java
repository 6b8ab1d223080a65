/*
 * Keeps configuration as named categories of key/value pairs, persisted in
 * config/brivilin.properties. initialize must run first: it sets the file path, seeds every
 * category with defaults and comments, overlays values from the file through load, and only then
 * registers on the event bus, so that a ConfigChangedEvent triggers save. In the file, keys are
 * flattened to "category.key". load overrides values only in categories that already exist and
 * turns text back into Boolean, Double, Integer or String, while save writes every value of every
 * category back in the same flattened form.
 */
package com.brivilin.core.config;

import com.brivilin.BRIVILIN;
import com.brivilin.Constants;
import com.brivilin.core.event.Event;
import com.brivilin.core.event.SubscribeEvent;
import com.brivilin.core.util.ServerAddressResolver;
import com.brivilin.gameplay.world.GameplayFlags;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Configuration manager for J2B MC.
 * Handles loading, saving, and accessing configuration values.
 */
public final class ConfigManager {

    /**
     * Categories are created only through getOrCreateCategory while defaults are registered; load
     * never adds one, so a category name must be registered here before the file can supply values
     * for it.
     */
    private final Map<String, ConfigCategory> categories = new ConcurrentHashMap<>();
    private Path configPath;
    /**
     * Becomes true after initialize's load returns, whether the file was missing, read or failed
     * to read, since load catches its own IOException.
     */
    private boolean loaded = false;

    /**
     * Order matters. load ignores keys of unknown categories, so without registerDefaults first
     * every file value would be dropped. load and save also need configPath set, so both must
     * follow this assignment.
     */
    public void initialize() {
        configPath = Path.of("config", "brivilin.properties");
        registerDefaults();
        load();
        loaded = true;

        BRIVILIN.getEventBus().register(this);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Defaults fix the starting types: Boolean, Integer or String. A file value replaces the
     * default under the same key and may also add keys that no default defines, because load
     * accepts any key within a known category.
     */
    private void registerDefaults() {
        ConfigCategory core = getOrCreateCategory(Constants.CORE_CONFIG_CATEGORY);
        core.setValue("debug", false);
        core.setValue("log_level", "INFO");
        core.setComment("debug", "Enable debug logging");
        core.setComment("log_level", "Logging level: OFF, ERROR, WARN, INFO, DEBUG, TRACE");

        ConfigCategory network = getOrCreateCategory(Constants.NETWORK_CONFIG_CATEGORY);
        network.setValue("enabled", false);
        network.setValue("auto_connect", false);
        network.setValue("timeout_ms", Constants.NETWORK_TIMEOUT_MS);
        network.setValue("bedrock_mode", false);
        network.setValue("bedrock_port", ServerAddressResolver.BEDROCK_DEFAULT_PORT);
        network.setValue("auto_try_alt_port", true);
        network.setValue("chunk_radius", CHUNK_RADIUS_DEFAULT);
        network.setComment("enabled", "Enable Bedrock network client");
        network.setComment("auto_connect", "Automatically connect to configured Bedrock server on launch");
        network.setComment("timeout_ms", "Network timeout in milliseconds");
        network.setComment("bedrock_mode", "Multiplayer screen serves Bedrock (RakNet/UDP) servers");
        network.setComment("bedrock_port", "Default Bedrock server port (19132 standard)");
        network.setComment("auto_try_alt_port", "Also try Bedrock alt port 19133 when no port is typed");

        ConfigCategory gameplay = getOrCreateCategory(Constants.GAMEPLAY_CONFIG_CATEGORY);
        gameplay.setValue("enabled", false);
        gameplay.setValue("mode", "JAVA");
        // Each flag's key comes from getConfigKey and starts out false, so gameplay emulation is
        // off unless the file turns it on.
        for (GameplayFlags flag : GameplayFlags.values()) {
            gameplay.setValue(flag.getConfigKey(), false);
        }
        gameplay.setComment("enabled", "Master toggle for Bedrock gameplay emulation");
        gameplay.setComment("mode", "Bedrockify mode: JAVA, BEDROCK (all flags), FULL (flags + Bedrock server defaults)");
        gameplay.setComment("physics", "Enable Bedrock physics");
        gameplay.setComment("combat", "Enable Bedrock combat mechanics");
        gameplay.setComment("movement", "Enable Bedrock movement");
        gameplay.setComment("redstone", "Enable Bedrock redstone behavior");
        gameplay.setComment("block_updates", "Enable Bedrock block update behavior");
        gameplay.setComment("entity_behavior", "Enable Bedrock entity behavior");
        gameplay.setComment("fluid_mechanics", "Enable Bedrock fluid mechanics");
        gameplay.setComment("fall_damage", "Enable Bedrock fall damage calculations");
        gameplay.setComment("shield_timing", "Enable Bedrock shield timing");
        gameplay.setComment("sprinting", "Enable Bedrock sprinting mechanics");
        gameplay.setComment("sneaking", "Enable Bedrock sneaking mechanics");
        gameplay.setComment("swimming", "Enable Bedrock swimming mechanics");
        gameplay.setComment("crawling", "Enable Bedrock crawling in 1-block spaces");
        gameplay.setComment("gliding", "Enable Bedrock elytra gliding mechanics");
        gameplay.setComment("attack_cooldown", "Enable Bedrock attack cooldown behavior");
        gameplay.setComment("critical_hits", "Enable Bedrock critical hit conditions");
        gameplay.setComment("sweep_attack", "Enable Bedrock sweep attack behavior");
        gameplay.setComment("projectile_behavior", "Enable Bedrock projectile behavior");
        gameplay.setComment("hurt_invincibility", "Enable Bedrock hurt invincibility timing");
        gameplay.setComment("armor_behavior", "Enable Bedrock armor protection formula");
        gameplay.setComment("enchantment_behavior", "Enable Bedrock enchantment values");
        gameplay.setComment("status_effects", "Enable Bedrock status effect behavior");
        gameplay.setComment("totem_behavior", "Enable Bedrock totem of undying behavior");
        gameplay.setComment("knockback_resistance", "Enable Bedrock knockback resistance");

        ConfigCategory compatibility = getOrCreateCategory(Constants.COMPATIBILITY_CONFIG_CATEGORY);
        compatibility.setValue("report_on_connect", true);
        compatibility.setValue("strict_mode", false);
        compatibility.setComment("report_on_connect", "Show compatibility report when connecting to Bedrock server");
        compatibility.setComment("strict_mode", "Enable strict compatibility checks");

        ConfigCategory ui = getOrCreateCategory(Constants.UI_CONFIG_CATEGORY);
        ui.setValue("bedrock_hud", false);
        ui.setValue("coordinates_box", false);
        ui.setValue("chat_styling", false);
        ui.setValue("hotbar_style", false);
        ui.setValue("inventory_overlay", false);
        ui.setValue("death_screen_coordinates", false);
        ui.setComment("bedrock_hud", "Show Bedrock-style HUD elements");
        ui.setComment("coordinates_box", "Show Bedrock-style position box (top-left)");
        ui.setComment("chat_styling", "Use Bedrock-style chat formatting");
        ui.setComment("hotbar_style", "Use Bedrock-style hotbar highlight");
        ui.setComment("inventory_overlay", "Use Bedrock-style inventory overlay");
        ui.setComment("death_screen_coordinates",
                "Show death coordinates on the Bedrock death screen");

    }

    /**
     * Creates the category under the given name only on first request; later calls return the same
     * instance.
     */
    private ConfigCategory getOrCreateCategory(String name) {
        return categories.computeIfAbsent(name, ConfigCategory::new);
    }

    /**
     * Returns null for an unregistered name; the two is*Enabled methods below guard against that.
     */
    public ConfigCategory getCategory(String name) {
        return categories.get(name);
    }

    /**
     * False when the gameplay category is absent; otherwise delegates to getBoolean with false as
     * the fallback.
     */
    public boolean isGameplayEnabled() {
        ConfigCategory gameplay = getCategory(Constants.GAMEPLAY_CONFIG_CATEGORY);
        return gameplay != null && gameplay.getBoolean("enabled", false);
    }

    public boolean isNetworkEnabled() {
        ConfigCategory network = getCategory(Constants.NETWORK_CONFIG_CATEGORY);
        return network != null && network.getBoolean("enabled", false);
    }

    /**
     * Default chunk radius.
     */
    public static final int CHUNK_RADIUS_DEFAULT = 8;

    /**
     * A missing file leaves the defaults untouched. An IOException is logged and swallowed, so any
     * keys applied before the failure remain.
     */
    public void load() {
        if (!Files.exists(configPath)) {
            BRIVILIN.getLogger().info("Config file not found, using defaults");
            return;
        }

        Properties props = new Properties();
        try (Reader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
            props.load(reader);

            for (String key : props.stringPropertyNames()) {
                // The limit of 2 splits only at the first dot: "network.bedrock_port" gives
                // category "network" and key "bedrock_port", while "a.b.c" gives category "a" and
                // key "b.c". A key with no dot has length 1 and is skipped.
                String[] parts = key.split("\\.", 2);
                if (parts.length == 2) {
                    ConfigCategory category = categories.get(parts[0]);
                    if (category != null) {
                        category.setValue(parts[1], parseValue(props.getProperty(key)));
                    }
                }
            }

            BRIVILIN.getLogger().info("Config loaded from " + configPath);
        } catch (IOException e) {
            BRIVILIN.getLogger().error("Failed to load config", e);
        }
    }

    /**
     * configPath has a parent directory ("config"), so getParent is non-null here. Only the values
     * from getValues are written, each via String.valueOf, and load parses them back through
     * parseValue. I/O failures are logged, not thrown.
     */
    public void save() {
        try {
            Files.createDirectories(configPath.getParent());

            Properties props = new Properties();
            for (ConfigCategory category : categories.values()) {
                for (Map.Entry<String, Object> entry : category.getValues().entrySet()) {
                    props.setProperty(category.getName() + "." + entry.getKey(),
                            String.valueOf(entry.getValue()));
                }
            }

            try (Writer writer = Files.newBufferedWriter(configPath, StandardCharsets.UTF_8)) {
                props.store(writer, "J2B MC Configuration");
            }

        } catch (IOException e) {
            BRIVILIN.getLogger().error("Failed to save config", e);
        }
    }

    /**
     * Checks run in a fixed order. "TRUE" in any case becomes Boolean true. Text with a dot is
     * tried as a double, so "1.5" gives 1.5 but "a.b" stays a String. Anything else is tried as an
     * int, so "19132" gives 19132, while "3000000000" overflows int and stays a String. A String
     * value that looks numeric, such as "8", comes back as Integer 8.
     */
    private static Object parseValue(String value) {
        if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
            return Boolean.parseBoolean(value);
        }
        try {
            if (value.contains(".")) {
                return Double.parseDouble(value);
            }
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Every change event rewrites the whole file, whichever category the event names.
     */
    @SubscribeEvent
    public void onConfigChanged(ConfigChangedEvent event) {
        save();
    }

    /**
     * Carries the changed category's name; onConfigChanged does not read it.
     */
    public static final class ConfigChangedEvent extends Event {
        private final String category;

        public ConfigChangedEvent(String category) {
            this.category = category;
        }

        public String getCategory() {
            return category;
        }
    }
}
