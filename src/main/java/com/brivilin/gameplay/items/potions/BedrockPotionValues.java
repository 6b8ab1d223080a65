/*
 * Computes a potion effect's duration in ticks when the status-effects gameplay flag is on. Each
 * of the twenty listed effects is routed through applyMultiplier with a factor of 1.0f, so a
 * listed effect comes back with the same duration it went in with. Any other effect, and every
 * call made while the flag is off, returns javaDuration untouched. The amplifier argument does not
 * affect the result.
 */
package com.brivilin.gameplay.items.potions;

import com.brivilin.compat.Effects;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

/**
 * Potion duration values.
 * Applies a per-effect duration multiplier to the Java duration when
 * status effect gameplay changes are enabled.
 */
public final class BedrockPotionValues {

    /**
     * Returns Bedrock potion duration, or the Java duration when the flag is disabled.
     */
    public int getPotionDuration(MobEffect effect, int javaDuration, int amplifier) {
        // The flag is checked before any effect matching, so with the flag off no multiplier is
        // ever applied.
        if (!GameplayFlags.STATUS_EFFECTS.isEnabled()) {
            return javaDuration;
        }

        // Bedrock potion durations correspond to Java durations
        // Using defaults.
        if (Effects.is(effect, MobEffects.NIGHT_VISION)) {
            // Each branch returns as soon as its effect matches, so at most one multiplier applies
            // per call. Example: a javaDuration of 3600 becomes 3600 * 1.0f = 3600.0f, which is
            // cast back to 3600.
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        if (Effects.is(effect, MobEffects.INVISIBILITY)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        if (Effects.is(effect, MobEffects.JUMP_BOOST)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        if (Effects.is(effect, MobEffects.FIRE_RESISTANCE)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        if (Effects.is(effect, MobEffects.SPEED)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        if (Effects.is(effect, MobEffects.SLOWNESS)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        if (Effects.is(effect, MobEffects.WATER_BREATHING)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        // Regeneration follows the same pattern as the other effects, so changing its duration
        // only requires editing this factor.
        if (Effects.is(effect, MobEffects.REGENERATION)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        if (Effects.is(effect, MobEffects.STRENGTH)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        if (Effects.is(effect, MobEffects.WEAKNESS)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        if (Effects.is(effect, MobEffects.POISON)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        if (Effects.is(effect, MobEffects.WITHER)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        if (Effects.is(effect, MobEffects.HASTE)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        if (Effects.is(effect, MobEffects.MINING_FATIGUE)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        // A factor below 1 would shorten the duration. For example, 0.5f turns 200 ticks into 100,
        // and an odd 201 into 100.5f, which truncates to 100.
        if (Effects.is(effect, MobEffects.LEVITATION)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        if (Effects.is(effect, MobEffects.SLOW_FALLING)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        if (Effects.is(effect, MobEffects.DOLPHINS_GRACE)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        if (Effects.is(effect, MobEffects.BAD_OMEN)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        if (Effects.is(effect, MobEffects.HERO_OF_THE_VILLAGE)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        // Darkness is the last listed effect; any effect that matches none of these branches
        // reaches the plain return below.
        if (Effects.is(effect, MobEffects.DARKNESS)) {
            return applyMultiplier(javaDuration,
                    1.0f);
        }

        // Unlisted effects skip applyMultiplier entirely, so they are never converted to float and
        // back.
        return javaDuration;
    }

    /**
     * Applies duration multiplier for effects.
     * @param javaDuration the base Java duration
     * @param multiplier the multiplier
     * @return the adjusted duration
     */
    private int applyMultiplier(int javaDuration,
                                float multiplier) {
        // The float product is cast to int, which truncates toward zero and clamps to the int
        // range. A product above Integer.MAX_VALUE yields 2147483647, and a negative javaDuration
        // stays negative.
        return (int) (javaDuration * multiplier);
    }
}
