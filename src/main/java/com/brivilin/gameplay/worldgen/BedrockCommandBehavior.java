package com.brivilin.gameplay.worldgen;

import com.brivilin.gameplay.world.GameplayFlags;

/**
 * Bedrock-only command behavior parameters.
 */
public final class BedrockCommandBehavior {

    /**
     * Whether to use Bedrock command syntax.
     */
    public boolean useBedrockCommandSyntax() {
        // Tied to the ENTITY_BEHAVIOR flag rather than a command-specific flag, so toggling entity
        // behavior also switches command syntax.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled();
    }

    /**
     * Success count reported by /setblock: 1 on success, 0 otherwise.
     */
    public int getSetBlockSuccessCount(boolean success) {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled()
                ? (success ? 1 : 0) : (success ? 1 : 0);
    }

    /** Bedrock /weather duration default. */
    public int getDefaultWeatherDuration() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 12000 : 12000;
    }

    /** Bedrock /time default value. */
    public int getDefaultTime() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 0 : 0;
    }
}
