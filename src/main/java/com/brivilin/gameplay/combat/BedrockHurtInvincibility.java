package com.brivilin.gameplay.combat;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * Bedrock damage invincibility system.
 * Blocks damage while the entity is still in its hurt animation.
 */
public final class BedrockHurtInvincibility {

    /**
     * Check if entity can take damage based on Bedrock invincibility rules.
     */
    public boolean shouldApplyDamage(LivingEntity entity, DamageSource source) {
        if (!GameplayFlags.HURT_INVINCIBILITY.isEnabled()) {
            return true;
        }

        // Any damage source is rejected while hurtTime is above zero; the source itself is never
        // examined.
        if (entity.hurtTime > 0) {
            return false;
        }

        return true;
    }
}
