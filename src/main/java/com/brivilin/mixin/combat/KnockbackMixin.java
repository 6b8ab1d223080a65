package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.combat.BedrockKnockback;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Modifies knockback force to Bedrock Edition values.
 * <p>
 * Replaces the knockback strength with the value from {@link BedrockKnockback}.
 * 
 *
 * <h3>Target method</h3>
 * {@code net.minecraft.world.entity.LivingEntity#takeKnockback}
 *
 * <h3>Integration point</h3>
 * {@code modifyVariable} at {@code HEAD}, targets the strength parameter (argsOnly, index 1).
 */
@Mixin(LivingEntity.class)
public abstract class KnockbackMixin {

    @Unique
    private static final BedrockKnockback j2b$knockback = new BedrockKnockback();

    /**
     * index = 1 is the local slot after this, which holds the strength parameter. A changed
     * signature would move what this slot refers to.
     */
    @ModifyVariable(
            method = "takeKnockback",
            at = @At("HEAD"),
            argsOnly = true,
            index = 1
    )
    private double modifyKnockbackStrength(double originalStrength) {
        if (!BRIVILIN.isInitialized()) return originalStrength; // Server not ready
        // The incoming strength is discarded, so any scaling a caller applied to it is lost. The
        // new value depends on no per-hit input.
        if (!GameplayFlags.COMBAT.isEnabled()) return originalStrength; // Combat/knockback disabled
        // Replace the entire strength parameter with the Bedrock base knockback distance
        return j2b$knockback.getKnockbackStrength();
    }
}
