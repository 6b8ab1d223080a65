package com.brivilin.gameplay.worldgen;

import com.brivilin.gameplay.world.GameplayFlags;

/**
 * Bedrock-specific Gameplay generation constants.
 */
public final class BedrockWorldGen {

    /** Bedrock thunder chance — halved from Java. */
    public float getThunderChance() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 0.02f : 0.04f;
    }

    /**
     * With the flag on, this chance rises to 0.6 from 0.4, while the thunder and lightning chances
     * drop.
     */
    public float getLightningFireChance() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 0.6f : 0.4f;
    }

    /** Bedrock day length matches Java (but stored separately for clarity). */
    public int getDayLength() {
        return 24000; // Both editions
    }

    /** Bedrock rain always uses 12000 tick duration. */
    public int getRainDuration() {
        return 12000;
    }

    /** No sky angle variation on Bedrock. */
    public float getSkyAngleMultiplier() {
        return 1.0f;
    }

    /** Bedrock lightning strikes more rarely. */
    public float getLightningChance() {
        // The enabled value is two thirds of the other: 0.0001 versus 0.00015.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 0.0001f : 0.00015f;
    }

    /** Biome temperature offset: 1 when enabled, 0 otherwise. */
    public int getBiomeTemperatureOffset() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 1 : 0;
    }
}
