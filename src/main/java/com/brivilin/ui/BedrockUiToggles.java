package com.brivilin.ui;

import com.brivilin.BRIVILIN;
import com.brivilin.Constants;
import com.brivilin.account.HeroAccountClient;
import com.brivilin.core.config.ConfigCategory;
import com.brivilin.core.config.ConfigManager;

import java.util.Locale;

/**
 * Bedrock-MC UI compatibility toggles.
 * <p>
 * Each toggle corresponds to a UI behavior that differs between Java Edition
 * and Bedrock Edition.
 * <p>
 * All toggles are stored in {@link ConfigManager} under the {@code ui} category
 * (some toggles also read an older legacy key for backwards compatibility).
 * Default: all disabled (Java-mode).
 */
public final class BedrockUiToggles {

    /**
     * configKey is the current key, and legacyKey is an older key or null. The description is
     * written as the config comment.
     */
    public enum Toggle {
        /** Use Bedrock-style health/hunger bar layout. */
        HEALTH_HUNGER_BARS("health_hunger_bars", null,
                "Use Bedrock-style health/hunger bar layout"),
        /** Use Bedrock-style inventory UI. */
        INVENTORY_UI("inventory_ui", "inventory_overlay",
                "Use Bedrock-style inventory UI"),
        /** Use Bedrock-style crafting UI. */
        CRAFTING_UI("crafting_ui", null,
                "Use Bedrock-style crafting UI"),
        /** Use Bedrock-style hotbar behavior. */
        HOTBAR_BEHAVIOR("hotbar_behavior", "hotbar_style",
                "Use Bedrock hotbar behavior"),
        /** Use Bedrock-style chat formatting. */
        CHAT_FORMATTING("chat_formatting", "chat_styling",
                "Use Bedrock-style chat formatting"),
        /** Use Bedrock-style scoreboard display behavior. */
        SCOREBOARD("scoreboard", null,
                "Use Bedrock scoreboard display behavior");

        private final String configKey;
        private final String legacyKey;
        private final String description;

        Toggle(String configKey, String legacyKey, String description) {
            this.configKey = configKey;
            this.legacyKey = legacyKey;
            this.description = description;
        }

        public String getConfigKey() { return configKey; }
        public String getLegacyKey() { return legacyKey; }
        public String getDescription() { return description; }
    }

    private BedrockUiToggles() {}

    /** Initialize all UI toggles with defaults if missing. Safe to call at any time. */
    public static void initialize() {
        ConfigManager cfg = safeConfig();
        if (cfg == null) {
            BRIVILIN.getLogger().info("Bedrock UI toggles initialized (no config, using defaults)");
            return;
        }
        ConfigCategory ui = cfg.getCategory(Constants.UI_CONFIG_CATEGORY);
        // If the category is missing, nothing is set or logged.
        if (ui == null) return;

        for (Toggle t : Toggle.values()) {
            // An existing current key is never overwritten. When it is absent, a legacy value is
            // copied once, and the legacy key itself is left in place.
            if (!ui.hasKey(t.configKey)) {
                if (t.legacyKey != null && ui.hasKey(t.legacyKey)) {
                    ui.setValue(t.configKey, ui.getBoolean(t.legacyKey, DEFAULT_ENABLED));
                } else {
                    ui.setValue(t.configKey, DEFAULT_ENABLED);
                }
            }
            // The comment is rewritten on every call, including for keys that already existed.
            ui.setComment(t.configKey, t.description);
        }
        // Nothing is saved here. The count re-reads every toggle through isEnabled.
        BRIVILIN.getLogger().info("Bedrock UI toggles initialized ({}/{} enabled)",
                countEnabled(), Toggle.values().length);
    }

    public static final boolean DEFAULT_ENABLED = false;

    /** Check whether a toggle is enabled. Returns false if config is unavailable. */
    public static boolean isEnabled(Toggle t) {
        ConfigManager cfg = safeConfig();
        if (cfg == null) return false;
        ConfigCategory ui = cfg.getCategory(Constants.UI_CONFIG_CATEGORY);
        if (ui == null) return false;
        // The current key wins over the legacy key when both are present.
        if (ui.hasKey(t.configKey)) return ui.getBoolean(t.configKey, DEFAULT_ENABLED);
        if (t.legacyKey != null && ui.hasKey(t.legacyKey)) {
            return ui.getBoolean(t.legacyKey, DEFAULT_ENABLED);
        }
        return DEFAULT_ENABLED;
    }

    /** Report usage, set toggle value and persist config. */
    public static void setEnabled(Toggle t, boolean enabled) {
        // Usage is reported before the config checks, so it happens even when nothing is stored.
        HeroAccountClient.report("ui_toggle_used");
        ConfigManager cfg = safeConfig();
        if (cfg == null) return;
        ConfigCategory ui = cfg.getCategory(Constants.UI_CONFIG_CATEGORY);
        if (ui == null) return;
        ui.setValue(t.configKey, enabled);
        // Saves on every call.
        cfg.save();
    }

    /** Toggle and persist, returning the new state. */
    public static boolean toggle(Toggle t) {
        // The current state includes the legacy fallback, but the new value is written only to the
        // current key.
        boolean newState = !isEnabled(t);
        setEnabled(t, newState);
        return newState;
    }

    /** Enable or disable all toggles at once. */
    public static void setAll(boolean enabled) {
        // Each toggle reports and saves separately, so this makes one save per toggle.
        for (Toggle t : Toggle.values()) {
            setEnabled(t, enabled);
        }
    }

    /** Count how many toggles are currently enabled. */
    public static int countEnabled() {
        int count = 0;
        for (Toggle t : Toggle.values()) {
            if (isEnabled(t)) count++;
        }
        return count;
    }

    /** Check if any Bedrock UI feature is active. */
    public static boolean isAnyEnabled() {
        return countEnabled() > 0;
    }

    // --- Convenience queries ---

    public static boolean isHealthBarsEnabled() {
        return isEnabled(Toggle.HEALTH_HUNGER_BARS);
    }

    public static boolean isInventoryUiEnabled() {
        return isEnabled(Toggle.INVENTORY_UI);
    }

    public static boolean isCraftingUiEnabled() {
        return isEnabled(Toggle.CRAFTING_UI);
    }

    public static boolean isHotbarBehaviorEnabled() {
        return isEnabled(Toggle.HOTBAR_BEHAVIOR);
    }

    public static boolean isChatFormattingEnabled() {
        return isEnabled(Toggle.CHAT_FORMATTING);
    }

    public static boolean isScoreboardEnabled() {
        return isEnabled(Toggle.SCOREBOARD);
    }

    /** Describe current state for diagnostics/logging. */
    public static String describe() {
        StringBuilder sb = new StringBuilder();
        for (Toggle t : Toggle.values()) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(t.configKey).append('=').append(isEnabled(t) ? "on" : "off");
        }
        return sb.toString();
    }

    private static ConfigManager safeConfig() {
        // The config getter is not called when there is no instance.
        return BRIVILIN.getInstance() != null ? BRIVILIN.getConfig() : null;
    }

    /**
     * Returns the toggle's enum constant name in lower case.
     */
    public static String configKeyOf(Toggle t) {
        // Uses the constant name rather than configKey. For every current constant the two are
        // equal, e.g. HEALTH_HUNGER_BARS gives "health_hunger_bars".
        return t.name().toLowerCase(Locale.ROOT);
    }
}
