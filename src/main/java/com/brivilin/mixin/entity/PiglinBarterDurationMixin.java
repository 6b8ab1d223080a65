/*
 * Replaces the long constant 119 in PiglinAi.setAdmiringItem with a value BedrockHostileMobAI
 * derives from it. This runs once BRIVILIN is initialized, with no entity behavior flag check.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;

import net.minecraft.world.entity.monster.piglin.PiglinAi;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(PiglinAi.class)
public abstract class PiglinBarterDurationMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * The full descriptor selects the single-argument LivingEntity overload of setAdmiringItem.
     */
    @ModifyConstant(method = "setAdmiringItem(Lnet/minecraft/world/entity/LivingEntity;)V",
                    constant = @Constant(longValue = 119L))
    private long j2b$barterDuration(long original) {
        if (!BRIVILIN.isInitialized()) return original;
        return j2b$hostileAI.getPiglinBarterDuration(original);
    }
}
