package com.brivilin.gameplay.combat;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Bedrock combat mechanics emulation.
 * Handles attack range, damage calculations, and knockback.
 * 
 * Attack range: 3 blocks, 4.5 blocks in creative.
 */
public final class BedrockCombat {

    /**
     * With its flag off, each method returns its input or the non-Bedrock value unchanged. The
     * methods read different flags.
     */
    private static final double BEDROCK_ATTACK_RANGE = 3.0;
    private static final double BEDROCK_REACH_RANGE = 4.5;
    private static final float BEDROCK_CRIT_MULTIPLIER = 1.5f;
    private static final float BEDROCK_STRENGTH_BONUS_PER_LEVEL = 3.0f;
    private static final float BEDROCK_WEAKNESS_REDUCTION_PER_LEVEL = 4.0f;
    private static final float BEDROCK_SHARPNESS_PER_LEVEL = 1.25f;
    private static final float BEDROCK_SMITE_PER_LEVEL = 2.5f;
    private static final float BEDROCK_BANE_PER_LEVEL = 2.5f;

    /**
     * Calculate if a player can attack an entity based on Bedrock rules.
     */
    public boolean canAttack(Player attacker, Entity target) {
        // With COMBAT off, any distance is allowed.
        if (!GameplayFlags.COMBAT.isEnabled()) {
            return true;
        }

        // The boundary is inclusive: a target at exactly 3.0 can be hit in survival.
        double range = attacker.isCreative() ? BEDROCK_REACH_RANGE : BEDROCK_ATTACK_RANGE;
        return attacker.distanceTo(target) <= range;
    }

    /**
     * Base damage for a player attack; currently returned unchanged.
     */
    public float applyBaseDamage(float baseDamage) {
        if (!GameplayFlags.COMBAT.isEnabled()) {
            return baseDamage;
        }

        return baseDamage;
    }

    /**
     * Apply Bedrock critical hit modifier.
     * Bedrock crits deal 150% base damage.
     */
    public float applyCriticalMultiplier(float damage, boolean isCritical) {
        if (!GameplayFlags.CRITICAL_HITS.isEnabled()) {
            return damage;
        }

        // A critical hit turns 6 damage into 9.
        return isCritical ? damage * BEDROCK_CRIT_MULTIPLIER : damage;
    }

    /**
     * Apply Bedrock enchantment bonus damage.
     * Sharpness: +1.25 damage per level
     * Smite: +2.5 damage per level vs undead
     * Bane of Arthropods: +2.5 damage per level vs arthropods
     */
    public float applyEnchantmentDamage(float baseDamage, int sharpnessLevel, int smiteLevel, 
                                         int baneLevel, boolean targetUndead, boolean targetArthropod) {
        if (!GameplayFlags.ENCHANTMENT_BEHAVIOR.isEnabled()) {
            return baseDamage;
        }

        // Levels are multiplied without bounds: Sharpness 5 adds 6.25. A target flagged both
        // undead and arthropod receives both Smite and Bane bonuses.
        float bonusDamage = sharpnessLevel * BEDROCK_SHARPNESS_PER_LEVEL;
        if (targetUndead) {
            bonusDamage += smiteLevel * BEDROCK_SMITE_PER_LEVEL;
        }
        if (targetArthropod) {
            bonusDamage += baneLevel * BEDROCK_BANE_PER_LEVEL;
        }

        return baseDamage + bonusDamage;
    }

    /**
     * Apply Bedrock sweep attack modifier.
     * Sweep attacks deal 40% of the damage.
     */
    public float applySweepMultiplier(float damage, boolean isSweepAttack) {
        if (!GameplayFlags.COMBAT.isEnabled()) {
            return damage;
        }

        // Sweep damage of 10 becomes 4.
        return isSweepAttack ? damage * 0.4f : damage;
    }

    /**
     * Apply Bedrock strength effect.
     * Strength: +3 damage per level
     */
    public float applyStrengthBonus(float baseDamage, int strengthLevel) {
        if (!GameplayFlags.STATUS_EFFECTS.isEnabled()) {
            return baseDamage;
        }

        // Strength level 2 adds 6.
        return baseDamage + (strengthLevel * BEDROCK_STRENGTH_BONUS_PER_LEVEL);
    }

    /**
     * Apply Bedrock weakness effect.
     * Weakness: -4 damage per level, never below zero
     */
    public float applyWeaknessReduction(float baseDamage, int weaknessLevel) {
        if (!GameplayFlags.STATUS_EFFECTS.isEnabled()) {
            return baseDamage;
        }

        // The result never goes below 0: 5 damage with Weakness 2 gives 0.
        return Math.max(0.0f, baseDamage - (weaknessLevel * BEDROCK_WEAKNESS_REDUCTION_PER_LEVEL));
    }

    /**
     * Calculate Bedrock knockback direction and strength.
     * Bedrock base knockback: 0.4 (0.5 when disabled)
     */
    public Vec3 getKnockbackDirection(Entity attacker, Entity target) {
        // Only horizontal separation is used; the push points away from the attacker.
        double dx = target.getX() - attacker.getX();
        double dz = target.getZ() - attacker.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);

        // When the entities share a horizontal position, no direction exists, and this avoids
        // dividing by zero.
        if (distance < 1e-7) {
            return Vec3.ZERO;
        }

        // Must match getKnockbackStrength. Horizontal length equals this value and vertical is
        // always 0.4: dx 3, dz 4 gives (0.24, 0.4, 0.32).
        float baseKnockback = GameplayFlags.COMBAT.isEnabled() ? 0.4f : 0.5f;
        return new Vec3(
            (dx / distance) * baseKnockback,
            0.4,
            (dz / distance) * baseKnockback
        );
    }

    /**
     * Get Bedrock base knockback strength.
     */
    public float getKnockbackStrength() {
        return GameplayFlags.COMBAT.isEnabled() ? 0.4f : 0.5f;
    }
}
