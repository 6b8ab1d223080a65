/*
 * Replaces the 0.2 float constant in Piglin.initialize with a chance BedrockHostileMobAI derives
 * from it. This needs only BRIVILIN to be initialized; the entity behavior flag is not checked
 * here.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;

import net.minecraft.world.entity.monster.piglin.Piglin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(Piglin.class)
public abstract class PiglinBabySpawnChanceMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * The original 0.2 is handed to the helper as its input rather than dropped.
     */
    @ModifyConstant(method = "initialize", constant = @Constant(floatValue = 0.2F))
    private float bedrockPiglinBabyChance(float original) {
        if (!BRIVILIN.isInitialized()) return original;
        return j2b$hostileAI.getPiglinBabySpawnChance(original);
    }
}
