/*
 * Substitutes values from a shared BedrockHostileMobAI for the two range literals in the ghast
 * fireball goal's tick: the plain distance and its square. Both hooks use the same two guards, so
 * they switch together. If only one were replaced, the plain and squared limits would describe
 * different ranges.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;
import com.brivilin.gameplay.world.GameplayFlags;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(targets = "net/minecraft/world/entity/monster/Ghast$GhastShootFireballGoal")
public abstract class GhastShootRangeMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * Replaces the 64-block shoot range with the Bedrock range.
     */
    @ModifyConstant(method = "tick", constant = @Constant(doubleValue = 64.0))
    private double bedrockShootRange(double original) {
        if (!BRIVILIN.isInitialized()) return original;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return original;
        return j2b$hostileAI.getGhastShootRange();
    }

    /**
     * Replaces the squared shoot range (64^2 = 4096) with the Bedrock value.
     */
    @ModifyConstant(method = "tick", constant = @Constant(doubleValue = 4096.0))
    private double bedrockShootRangeSquared(double original) {
        if (!BRIVILIN.isInitialized()) return original;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return original;
        // This hook matches the literal 4096.0 only, so it works independently of the 64.0 hook
        // above.
        return j2b$hostileAI.getGhastShootRangeSquared();
    }
}
