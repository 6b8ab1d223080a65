package com.brivilin.gameplay.entity.ai;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.ElderGuardian;

/**
 * Bedrock Entity AI System - Boss Mobs
 *
 * Wither:
 * - 160 ticks (8s) shield time after spawning
 * - Projectile interval of 40 ticks
 * - 300 HP on Easy, 450 HP on Normal, 600 HP on Hard
 *
 * Elder Guardian:
 * - Mining fatigue lasts 1200 ticks
 *
 * Ender Dragon:
 * - Perches at 20 blocks height (instead of 0)
 */
public final class BedrockBossMobAI {

    // ── Wither ───────────────────────────────────────────────
    private static final int BEDROCK_WITHER_SHIELD_TIME = 160;
    /**
     * These constants equal the literals in the disabled branches, so shield time, projectile
     * interval and fatigue do not change with the flag.
     */
    private static final int BEDROCK_WITHER_PROJECTILE_INTERVAL = 40;

    // ── Elder Guardian ───────────────────────────────────────
    private static final int BEDROCK_ELDER_GUARDIAN_FATIGUE = 1200;

    // ═══════════════════════════════════════════════════════════════════
    // WITHER
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Get the Wither shield timer after spawning.
     * 160 ticks (8 seconds) in both modes.
     */
    public int getWitherShieldTime(WitherBoss wither) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            // The wither argument is not read in either branch.
            return 160;
        }
        return BEDROCK_WITHER_SHIELD_TIME;
    }

    /**
     * Get the Wither head projectile attack interval.
     * 40 ticks (2 seconds) in both modes.
     */
    public int getWitherProjectileInterval(WitherBoss wither) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 40;
        }
        return BEDROCK_WITHER_PROJECTILE_INTERVAL;
    }

    // ═══════════════════════════════════════════════════════════════════
    // ELDER GUARDIAN
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Get Elder Guardian mining fatigue duration.
     * 1200 ticks (60 seconds) in both modes.
     */
    public int getElderGuardianFatigueDuration(ElderGuardian guardian) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 1200;
        }
        return BEDROCK_ELDER_GUARDIAN_FATIGUE;
    }

    // ═══════════════════════════════════════════════════════════════════
    // ENDER DRAGON
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Get the Y position for the Ender Dragon's perching behavior.
     * Bedrock: 20 blocks above target. Java: 0 blocks (directly at target).
     */
    public int getDragonPerchHeight() {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            // This is an offset in blocks above the perch target.
            return 0;  // Java: directly at perch position
        }
        return 20;  // Bedrock: 20 blocks above
    }

    // ═══════════════════════════════════════════════════════════════════
    // WITHER
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Wither max health per difficulty.
     * Bedrock: 300 (Easy), 450 (Normal), 600 (Hard). Java: 300 on all.
     */
    public double getWitherHealth(Difficulty difficulty) {
        // With the flag off the difficulty is ignored.
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 300.0;
        }
        // Difficulty also has PEACEFUL, which falls to the default of 300.
        return switch (difficulty) {
            case EASY -> 300.0;
            case NORMAL -> 450.0;
            case HARD -> 600.0;
            default -> 300.0;
        };
    }

    /**
     * Wither regeneration amount.
     * Bedrock: none. Java: 10.
     */
    public float getWitherRegenAmount() {
        // The check is inverted: enabling Bedrock behavior turns the regeneration off.
        if (GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return 0.0f;
        return 10.0f;
    }
}
