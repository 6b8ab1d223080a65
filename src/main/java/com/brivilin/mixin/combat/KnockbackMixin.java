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
 * Scales the knockback strength by the Bedrock base from {@link BedrockKnockback} over the Java one.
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
        if (!GameplayFlags.COMBAT.isEnabled()) return originalStrength; // Combat/knockback disabled
        // Scale by the Bedrock base over the Java base (0.5), so the enchantment, sprint and mob
        // strength a caller passed in keeps its share: a Java 0.5 becomes 0.4.
        return originalStrength * j2b$knockback.getKnockbackStrength() / 0.5;
    }
}
