/*
 * Lets the shared passive-mob settings set the health below which a wolf whines, in place of the
 * fixed vanilla threshold.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockPassiveMobAI;

import net.minecraft.world.entity.animal.wolf.Wolf;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Replaces the constant 20.0F in getAmbientSound, the health threshold below which a wolf whines.
 */
@Mixin(Wolf.class)
public abstract class WolfWhineThresholdMixin {

    @Unique
    private static final BedrockPassiveMobAI j2b$passiveAI = new BedrockPassiveMobAI();

    @ModifyConstant(method = "getAmbientSound", constant = @Constant(floatValue = 20.0F))
    private float bedrockWolfWhineThreshold(float original) {
        if (!BRIVILIN.isInitialized()) return original;
        // The settings' value replaces 20.0 outright without seeing it; before initialization the
        // vanilla threshold stays.
        return j2b$passiveAI.getWolfWhineHealthThreshold();
    }
}
