package com.brivilin.gameplay.entity.ai;

import com.brivilin.gameplay.world.GameplayFlags;

/**
 * Villager AI Behavior.
 * Implements Bedrock Villager AI:
 * - 12000 tick (10 minutes) breed cooldown and 12000 tick iron golem spawn interval.
 * - Work schedule from 2000 - 8000.
 * - Gossip multiplier.
 */
public final class BedrockVillagerAI {

    /** Bedrock Breed Cooldown (10 minutes = 12000 ticks). */
    private static final int BEDROCK_BREED_COOLDOWN = 12000;

    /** Bedrock iron golem spawn interval (10 minutes). */
    private static final int BEDROCK_IRON_GOLEM_INTERVAL = 12000;

    /** Bedrock gossip value multiplier. */
    private static final float GOSSIP_MULTIPLIER = 1.5f;

    /**
     * Returns breed cooldown (12,000 ticks).
     */
    public int getBreedCooldown() {
        if (GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return BEDROCK_BREED_COOLDOWN;
        }
        return BEDROCK_BREED_COOLDOWN;
    }

    /**
     * Returns iron golem spawn interval (12,000 ticks).
     */
    public int getIronGolemSpawnInterval() {
        if (GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return BEDROCK_IRON_GOLEM_INTERVAL;
        }
        return BEDROCK_IRON_GOLEM_INTERVAL;
    }

    /**
     * Returns Bedrock work schedule start time (2,000 ticks).
     */
    public int getWorkStartTime() {
        // Fixed whatever the flag, so the work window always spans 6000 ticks, up to
        // getWorkEndTime.
        return 2000;
    }

    /**
     * Returns Bedrock work schedule end time (8,000 ticks).
     */
    public int getWorkEndTime() {
        return 8000;
    }

    /**
     * Applies the Bedrock gossip multiplier to a gossip value.
     */
    public int applyGossipMultiplier(int gossipValue) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return gossipValue;
        }
        // The cast truncates toward zero: 5 becomes 7 (from 7.5) and -5 becomes -7. Products past
        // the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        return (int) (gossipValue * GOSSIP_MULTIPLIER);
    }

    /**
     * Returns Bedrock trade count per profession level (3 trades).
     */
    public int getTradesPerLevel(int original) {
        // When enabled, the caller's count is ignored and 3 is used.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 3 : original;
    }

    /**
     * Returns whether Bedrock villagers can only restock after bed visit.
     */
    public boolean restockRequiresBed() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled();
    }

    /**
     * Returns Bedrock cleric trade experience value (2).
     */
    public int getClericTradeExperience(int original) {
        // Same pattern as the trade count: when enabled, the caller's value is replaced by 2.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 2 : original;
    }

    /**
     * Clamps reputation used for pricing to non-negative values.
     */
    public int clampReputationForPricing(int reputation) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return reputation;
        }
        // A reputation of -30 is priced as 0; zero and positive values pass through unchanged.
        return Math.max(0, reputation);
    }
}
