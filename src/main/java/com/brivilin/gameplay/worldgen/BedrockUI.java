package com.brivilin.gameplay.worldgen;

import com.brivilin.gameplay.world.GameplayFlags;

/**
 * Bedrock-specific UI parameters.
 */
public final class BedrockUI {

    /**
     * Whether the death screen shows coordinates.
     */
    public boolean showDeathScreenCoordinates() {
        // Coordinates are shown only while ENTITY_BEHAVIOR is enabled.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled();
    }

    /**
     * Boss bar color for the given boss type; always 0.
     */
    public float getBossBarColor(int bossType) {
        // bossType is ignored, so every boss type yields 0.0.
        return 0.0f;
    }

    /**
     * Controls sidebar slot limit.
     */
    public int getScoreboardSidebarLineCount() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 15 : 15;
    }
}
