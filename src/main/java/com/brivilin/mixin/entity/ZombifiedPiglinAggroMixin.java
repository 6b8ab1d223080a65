/*
 * Lets the shared hostile-mob settings change the distance over which an angered zombified piglin
 * alerts others nearby.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;

import net.minecraft.world.entity.monster.zombie.ZombifiedPiglin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Adjusts how far a zombified piglin's anger spreads to others nearby.
 */
@Mixin(ZombifiedPiglin.class)
public abstract class ZombifiedPiglinAggroMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * STORE with ordinal 0 catches the first double local written in angerNearbyZombifiedPiglins,
     * which this hook treats as the range. The settings get the vanilla value and return the value
     * that is kept.
     */
    @ModifyVariable(method = "angerNearbyZombifiedPiglins", at = @At("STORE"), ordinal = 0)
    private double bedrockAngerPropagationRange(double range) {
        if (!BRIVILIN.isInitialized()) return range;
        return j2b$hostileAI.getZombifiedPiglinAggroRange(range);
    }
}
