package com.brivilin.gameplay.combat;

import com.brivilin.gameplay.world.GameplayFlags;

/**
 * Bedrock weapon cooldown behavior.
 *
 * In Bedrock mode the cooldown meter no longer affects damage:
 * the progress always reads as full and the damage multiplier is always 1.
 */
public final class BedrockAttackCooldown {

    /**
     * Bedrock attack cooldown in ticks (10 ticks = 0.5 seconds).
     */
    private static final int BEDROCK_FULL_ATTACK_TICKS = 10;

    /**
     * Get the effective attack cooldown progress in Bedrock mode.
     * Bedrock: always full.
     */
    public float getAttackCooldownProgress(float baseProgress) {
        // With the flag off, baseProgress is passed through unchanged and unclamped.
        if (!GameplayFlags.ATTACK_COOLDOWN.isEnabled()) return baseProgress;
        return 1.0f;
    }

    /**
     * Get the damage multiplier for the current attack cooldown.
     * Bedrock always applies full damage.
     */
    public float getDamageMultiplier(float cooldownProgress) {
        // With the flag off, a progress of 0.5 gives 0.2 + 0.8 × 0.5 = 0.6.
        if (!GameplayFlags.ATTACK_COOLDOWN.isEnabled()) {
            //Java: damage scales with cooldown (20% at 0, 100% at 1.0)
            return 0.2f + 0.8f * cooldownProgress;
        }
        return 1.0f;
    }

    /**
     * Check if a full attack is ready.
     * Always true when the Bedrock cooldown is off; otherwise the cooldown must be complete.
     */
    public boolean isFullAttackReady(float cooldownProgress) {
        if (!GameplayFlags.ATTACK_COOLDOWN.isEnabled()) {
            return true;
        }
        // A progress of exactly 1.0 counts as ready; anything below it does not.
        return cooldownProgress >= 1.0f;
    }

    /**
     * Get Bedrock's fixed attack cooldown in ticks.
     */
    public int getFullAttackTicks() {
        return BEDROCK_FULL_ATTACK_TICKS;
    }

}
