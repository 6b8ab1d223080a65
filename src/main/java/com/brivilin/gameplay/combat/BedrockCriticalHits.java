package com.brivilin.gameplay.combat;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Bedrock-specific critical hit handling.
 * 
 * Bedrock critical hits:
 * - Only when falling (not on ground)
 * - +50% damage
 * - Different detection from Java
 */
public final class BedrockCriticalHits {

    private static final float BEDROCK_CRIT_MULTIPLIER = 1.5f;

    /**
     * Check if player can perform a critical hit.
     * Bedrock criteria differ from Java.
     */
    public boolean canCriticalHit(Player player) {
        // With CRITICAL_HITS off, the check is: on the ground, not in water, not blind.
        if (!GameplayFlags.CRITICAL_HITS.isEnabled()) {
            return player.onGround() && !player.isInWater() && !player.hasEffect(MobEffects.BLINDNESS);
        }

        // With the flag on, a critical hit needs an airborne player, not in water or lava, not
        // blind, not climbing, not riding.
        if (player.onGround()) {
            return false;
        }

        if (player.isInWater()) {
            return false;
        }

        if (player.isInLava()) {
            return false;
        }

        if (player.hasEffect(MobEffects.BLINDNESS)) {
            return false;
        }

        if (player.onClimbable()) {
            return false;
        }

        if (player.getVehicle() != null) {
            return false;
        }

        // Strictly less than -0.1, so a downward velocity of exactly 0.1 does not qualify.
        return player.getDeltaMovement().y < -0.1;
    }

    /**
     * Check if an attack should be treated as a critical hit in Bedrock.
     */
    public boolean isCritical(LivingEntity target, Player attacker) {
        // The target is not consulted in either branch.
        if (!GameplayFlags.CRITICAL_HITS.isEnabled()) {
            return attacker.onGround() && !attacker.isInWater();
        }

        return canCriticalHit(attacker);
    }

    /**
     * Get the critical hit damage multiplier.
     */
    public float getCritMultiplier() {
        return BEDROCK_CRIT_MULTIPLIER;
    }

    /**
     * Apply critical hit bonus to damage.
     */
    public float applyCritical(float baseDamage) {
        // Multiplies unconditionally, so the caller must already have decided the hit is critical.
        // 4 damage becomes 6.
        if (!GameplayFlags.CRITICAL_HITS.isEnabled()) {
            return baseDamage;
        }

        return baseDamage * BEDROCK_CRIT_MULTIPLIER;
    }
}
