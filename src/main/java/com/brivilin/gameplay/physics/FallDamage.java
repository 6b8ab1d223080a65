/*
 * Turns fall distance into damage. calculateFallDamage reads Jump Boost from the entity and raises
 * a 3-block threshold by its level; computeDamage does the same from the numbers it is given and
 * rounds down to whole points. With FALL_DAMAGE off, the first returns distance minus 3 without
 * clamping, and the second returns baseDamage unchanged.
 */
package com.brivilin.gameplay.physics;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public final class FallDamage {
    private static final float BEDROCK_FALL_THRESHOLD = 3.0f;
    private static final float JAVA_FALL_THRESHOLD = 3.0f;
    private static final float BEDROCK_FALL_DAMAGE_MULTIPLIER = 1.0f;

    public float calculateFallDamage(LivingEntity entity, float fallDistance) {
        // No clamp on this path: a 1-block fall returns -2.
        if (!GameplayFlags.FALL_DAMAGE.isEnabled()) return fallDistance - JAVA_FALL_THRESHOLD;

        float threshold = BEDROCK_FALL_THRESHOLD;
        if (entity.hasEffect(MobEffects.JUMP_BOOST)) {
            // Amplifier 0 lifts the threshold to 4, so a 10-block fall deals 6.
            threshold += (entity.getEffect(MobEffects.JUMP_BOOST).getAmplifier() + 1);
        }

        float damage = (fallDistance - threshold) * BEDROCK_FALL_DAMAGE_MULTIPLIER;
        if (damage > 0 && hasFeatherFalling(entity)) {
            damage *= (1.0f - getFeatherFallingLevel(entity) * 0.06f);
        }
        // Short falls give negative values, which are raised to 0.
        return Math.max(0, damage);
    }

    public int computeDamage(int baseDamage, float fallDistance, boolean hasJumpBoost, int jumpBoostLevel) {
        if (!GameplayFlags.FALL_DAMAGE.isEnabled()) return baseDamage;

        float threshold = BEDROCK_FALL_THRESHOLD + (hasJumpBoost ? (jumpBoostLevel + 1) : 0);
        // Floor comes before the clamp: a 5.7-block fall without boost gives floor(2.7) = 2, and
        // with jump boost level 1 the threshold is 5, giving floor(0.7) = 0.
        return Math.max(0, (int)Math.floor(fallDistance - threshold));
    }

    private boolean hasFeatherFalling(LivingEntity entity) {
        return false;
    }

    private int getFeatherFallingLevel(LivingEntity entity) {
        return 0;
    }
}
