package com.brivilin.gameplay.combat;

import com.brivilin.compat.Effects;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

/**
 * Bedrock Combat System - Status Effects
 *
 * Tick intervals and per-tick values for poison, wither, regeneration,
 * strength and weakness.
 *
 * Poison:   interval = 25 >> amplifier (at least 1 tick)
 * Wither:   interval = 40 >> amplifier (at least 1 tick)
 * Regeneration: interval = 50 >> amplifier (at least 1 tick)
 *
 * Strength: (amplifier + 1) * 3.0 damage
 * Weakness: reduces damage by (amplifier + 1) * 4.0
 */
public final class BedrockStatusEffects {

    // ═══════════════════════════════════════════════════════════════════
    // POISON
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Get the tick interval for a given effect and amplifier level.
     * Poison: 25 ticks / 2^amplifier, Wither: 40 ticks / 2^amplifier,
     * Regeneration: 50 ticks / 2^amplifier, anything else: 20 ticks.
     */
    public int getTickInterval(MobEffect effect, int amplifier) {
        // With the flag off this goes to getJavaInterval, whose table is identical to the one
        // below, so toggling the flag currently changes no interval.
        if (!GameplayFlags.STATUS_EFFECTS.isEnabled()) return getJavaInterval(effect, amplifier);

        if (Effects.is(effect, MobEffects.POISON)) {
            // Halves per amplifier level: 0 → 25, 1 → 12, 2 → 6, 3 → 3, 4 → 1, 5 → 0, which the
            // max lifts to 1. Java masks int shift counts to 5 bits, so amplifier 32 shifts by 0
            // and gives 25 again.
            return Math.max(1, 25 >> amplifier);
        }
        if (Effects.is(effect, MobEffects.WITHER)) {
            return Math.max(1, 40 >> amplifier);
        }
        if (Effects.is(effect, MobEffects.REGENERATION)) {
            // Gives 50, 25, 12, 6, 3, 1 for amplifiers 0 to 5. From 6 on the shift yields 0 and
            // the floor of 1 applies.
            return Math.max(1, 50 >> amplifier);
        }
        return 20;
    }

    /**
     * Get damage per tick for Poison and Wither.
     * Other effects deal no damage.
     */
    public float getDamagePerTick(MobEffect effect, int amplifier) {
        // With the flag off Poison and Wither also deal 1.0 and every other effect none.
        if (!GameplayFlags.STATUS_EFFECTS.isEnabled())
            return Effects.is(effect, MobEffects.POISON) || Effects.is(effect, MobEffects.WITHER) ? 1.0f : 0.0f;

        if (Effects.is(effect, MobEffects.POISON)) {
            return 1.0f;
        }
        if (Effects.is(effect, MobEffects.WITHER)) {
            return 1.0f;
        }
        return 0.0f;
    }

    // ═══════════════════════════════════════════════════════════════════
    // STRENGTH
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Get strength damage bonus (flat, no percentage).
     * +3.0 per level, same with or without Bedrock behavior.
     */
    public float getStrengthBonus(int amplifier) {
        // Amplifier 0 is level I: it adds 3.0 and amplifier 2 adds 9.0.
        if (!GameplayFlags.STATUS_EFFECTS.isEnabled()) return (amplifier + 1) * 3.0f;
        return (amplifier + 1) * 3.0f;
    }

    // ═══════════════════════════════════════════════════════════════════
    // WEAKNESS
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Get weakness damage reduction.
     * -4.0 per level, same with or without Bedrock behavior.
     */
    public float getWeaknessReduction(int amplifier) {
        // Returned as a positive amount for the caller to subtract. Amplifier 0 (level I) gives 4.0.
        if (!GameplayFlags.STATUS_EFFECTS.isEnabled()) return (amplifier + 1) * 4.0f;
        return (amplifier + 1) * 4.0f;
    }

    // ═══════════════════════════════════════════════════════════════════
    // REGENERATION
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Get regeneration heal amount per tick.
     * Always 1 HP per tick.
     */
    public int getRegenHealAmount(int amplifier) {
        if (!GameplayFlags.STATUS_EFFECTS.isEnabled()) {
            return 1;
        }
        return 1;
    }

    // ═══════════════════════════════════════════════════════════════════
    // POISON LEVEL 2 (AMPLIFIER 1)
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Number of poison ticks for the given duration.
     *
     * @return the base duration unchanged
     */
    public int getPoisonTickCount(int amplifier, int baseDuration) {
        // The amplifier is not read, and the duration passes through unchanged in both modes.
        if (!GameplayFlags.STATUS_EFFECTS.isEnabled()) return baseDuration;
        return baseDuration;
    }

    // ═══════════════════════════════════════════════════════════════════
    // HELPERS
    // ═══════════════════════════════════════════════════════════════════

    private int getJavaInterval(MobEffect effect, int amplifier) {
        // Same values as getTickInterval. An edit to one table changes only one mode.
        if (Effects.is(effect, MobEffects.POISON)) {
            return Math.max(1, 25 >> amplifier);
        }
        if (Effects.is(effect, MobEffects.WITHER)) {
            return Math.max(1, 40 >> amplifier);
        }
        if (Effects.is(effect, MobEffects.REGENERATION)) {
            return Math.max(1, 50 >> amplifier);
        }
        return 20;
    }
}
