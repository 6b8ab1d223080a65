/*
 * Builds and applies melee knockback, gated by the COMBAT flag. The intended sequence is
 * calculateKnockback for the base vector, then getSprintKnockbackBonus, then applyKnockback with
 * both. The base vector is the horizontal direction from attacker to target times base strength
 * plus enchantment, with a fixed upward part. applyKnockback scales it by sprint and resistance,
 * adds an airborne lift and adds the result to the target's existing velocity.
 */
package com.brivilin.gameplay.combat;

import com.brivilin.compat.Entities;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Bedrock knockback system.
 * Emulates Bedrock Edition's knockback calculation.
 * 
 * Bedrock knockback specifics:
 * - Base knockback: 0.4
 * - Sprinting adds momentum bonus
 * - Extra vertical boost for airborne targets
 */
public final class BedrockKnockback {

    private static final float BEDROCK_BASE_KB = 0.4f;
    private static final float JAVA_BASE_KB = 0.5f;
    private static final float SPRINT_KB_MULTIPLIER = 1.5f;
    private static final float KB_ENCHANTMENT_PER_LEVEL = 1.0f;
    private static final float VERTICAL_KB = 0.4f;
    private static final float AIRBORNE_VERTICAL_BOOST = 0.30f;

    /**
     * Get the base knockback strength for an attack.
     */
    public float getKnockbackStrength() {
        return GameplayFlags.COMBAT.isEnabled() ? BEDROCK_BASE_KB : JAVA_BASE_KB;
    }

    /**
     * Get the knockback strength with enchantment modifiers.
     */
    public float getKnockbackStrength(int knockbackEnchantLevel) {
        // With the flag off the enchantment level is ignored and 0.5 is returned.
        if (!GameplayFlags.COMBAT.isEnabled()) {
            return JAVA_BASE_KB;
        }

        // Each enchantment level adds a full 1.0: level 2 gives 0.4+2.0=2.4.
        return BEDROCK_BASE_KB + (knockbackEnchantLevel * KB_ENCHANTMENT_PER_LEVEL);
    }

    /**
     * Get the sprint knockback bonus.
     */
    public float getSprintKnockbackBonus(Player player) {
        if (!GameplayFlags.COMBAT.isEnabled()) {
            return 0f;
        }

        // Returns 0 when the flag is off, but applyKnockback returns early in that case, so the 0
        // never scales a vector there.
        return player.isSprinting() ? SPRINT_KB_MULTIPLIER : 1.0f;
    }

    /**
     * Calculate knockback vector for an attack.
     */
    public Vec3 calculateKnockback(Entity attacker, Entity target, int knockbackEnchantLevel) {
        double dx = target.getX() - attacker.getX();
        double dz = target.getZ() - attacker.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);

        // Targets at the same horizontal spot would divide by zero, so no knockback is produced.
        if (distance < 1e-7) {
            return Vec3.ZERO;
        }

        float strength = getKnockbackStrength(knockbackEnchantLevel);
        // Only the horizontal part uses strength; the 0.4 vertical part is fixed. Attacker at the
        // origin, target at (3,0,4), level 0: distance 5 gives (0.24, 0.4, 0.32).
        return new Vec3(
            (dx / distance) * strength,
            VERTICAL_KB,
            (dz / distance) * strength
        );
    }

    /**
     * Knockback resistance multiplier; currently always 1.0.
     */
    public float getKnockbackResistanceMultiplier(LivingEntity target) {
        if (!GameplayFlags.KNOCKBACK_RESISTANCE.isEnabled()) {
            return 1.0f;
        }

        return 1.0f;
    }

    /**
     * Apply knockback to a target.
     */
    public void applyKnockback(LivingEntity target, Vec3 knockbackVector, float sprintBonus, int knockbackEnchantLevel) {
        if (!GameplayFlags.COMBAT.isEnabled()) {
            return;
        }

        // scale multiplies all three components, so sprinting (1.5) also raises the vertical part
        // from 0.4 to 0.6.
        Vec3 adjustedVector = knockbackVector.scale(sprintBonus);

        adjustedVector = adjustedVector.scale(getKnockbackResistanceMultiplier(target));

        double verticalBoost = adjustedVector.y;
        // The airborne lift is added after scaling: 0.6 becomes 0.9 for a sprint hit on a target
        // in the air.
        if (!target.onGround()) {
            verticalBoost += AIRBORNE_VERTICAL_BOOST;
        }

        // The knockback is added to the current velocity rather than replacing it, so repeated
        // hits stack.
        target.setDeltaMovement(
            target.getDeltaMovement().x + adjustedVector.x,
            target.getDeltaMovement().y + verticalBoost,
            target.getDeltaMovement().z + adjustedVector.z
        );
        Entities.markVelocityDirty(target);
    }
}
