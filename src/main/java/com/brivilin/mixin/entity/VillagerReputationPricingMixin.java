/*
 * Replaces the reputation lookup inside method_19192 with a version that runs the villager's real
 * reputation value through BedrockVillagerAI's clamp, but only once BRIVILIN is initialized.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockVillagerAI;

import net.minecraft.class_1646;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Bedrock: the reputation used for trade pricing is clamped.
 */
@Mixin(class_1646.class)
public abstract class VillagerReputationPricingMixin {

    /**
     * One static instance shared by every villager.
     */
    @Unique
    private static final BedrockVillagerAI j2b$villagerAI = new BedrockVillagerAI();

    @Redirect(
        method = "method_19192(Lnet/minecraft/class_1657;)V",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1646;method_20594(Lnet/minecraft/class_1657;)I")
    )
    private int bedrockReputationPricing(class_1657 player) {
        // The redirect removes the original call, so it is invoked here on this villager to get
        // the unclamped value.
        int reputation = ((class_1646) (Object) this).method_20594(player);
        // Before initialization the value passes through unchanged.
        if (!BRIVILIN.isInitialized()) {
            return reputation;
        }
        return j2b$villagerAI.clampReputationForPricing(reputation);
    }
}
