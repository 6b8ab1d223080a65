/*
 * Reports fluid movement values for living entities: water and lava speed, water drag, swim
 * gravity reduction, full submersion and bubble column push. With FLUID_MECHANICS off, each getter
 * returns a literal equal to its flag-on constant; only lava speed differs, because the Fire
 * Resistance case applies only with the flag on.
 */
package com.brivilin.gameplay.physics;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class FluidMechanics {
    private static final double BEDROCK_WATER_SPEED = 0.02;
    private static final double BEDROCK_LAVA_SPEED = 0.007;
    private static final double BEDROCK_LAVA_FIRERESIST_SPEED = 0.02;
    private static final double BEDROCK_WATER_DRAG = 0.8;
    private static final double BEDROCK_SWIM_GRAVITY_REDUCTION = 0.5;

    public double getWaterSpeed(LivingEntity entity) {
        if (!GameplayFlags.FLUID_MECHANICS.isEnabled()) return 0.02;
        return BEDROCK_WATER_SPEED;
    }

    public double getLavaSpeed(LivingEntity entity) {
        if (!GameplayFlags.FLUID_MECHANICS.isEnabled()) return 0.007;
        // Fire Resistance raises lava speed from 0.007 to 0.02, the water value.
        if (entity.hasEffect(MobEffects.FIRE_RESISTANCE)) {
            return BEDROCK_LAVA_FIRERESIST_SPEED;
        }
        return BEDROCK_LAVA_SPEED;
    }

    public double getFluidDrag(Entity entity) {
        if (!GameplayFlags.FLUID_MECHANICS.isEnabled()) return 0.8;
        return BEDROCK_WATER_DRAG;
    }

    public double getSwimGravityReduction() {
        if (!GameplayFlags.FLUID_MECHANICS.isEnabled()) return 0.5;
        return BEDROCK_SWIM_GRAVITY_REDUCTION;
    }

    public boolean isFullySubmerged(LivingEntity entity) {
        // Uses the entity's under-water check directly, with no flag gate.
        return entity.isUnderWater();
    }

    public double getBubbleColumnVelocity(boolean isDrag) {
        // The magnitude is 0.35 in both cases; the sign is negative for drag and positive
        // otherwise.
        return isDrag ? -0.35 : 0.35;
    }
}
