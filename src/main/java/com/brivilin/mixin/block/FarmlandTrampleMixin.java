/*
 * Forces the fall distance that farmland trampling receives to 0.8 when BRIVILIN is initialized
 * and the block-updates flag is on; otherwise the value passes through unchanged.
 */
package com.brivilin.mixin.block;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.level.block.FarmlandBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Replaces the fall distance used for farmland trampling with a fixed 0.8.
 */
@Mixin(FarmlandBlock.class)
public abstract class FarmlandTrampleMixin {

    /**
     * Two handlers target the same parameter slot, one for float and one for double. With require
     * = 0, a handler that finds no match does not stop the mixin from applying.
     */
    @ModifyVariable(method = "onLandedUpon", at = @At("HEAD"),
            argsOnly = true, index = 5, require = 0)
    private float bedrockTrampleChanceFloat(float fallDistance) {
        if (!BRIVILIN.isInitialized()) {
            return fallDistance;
        }
        if (!GameplayFlags.BLOCK_UPDATES.isEnabled()) {
            return fallDistance;
        }
        // The incoming distance is discarded, so every landing is treated as the same 0.8 fall.
        return 0.8f;
    }

    @ModifyVariable(method = "onLandedUpon", at = @At("HEAD"),
            argsOnly = true, index = 5, require = 0)
    private double bedrockTrampleChanceDouble(double fallDistance) {
        if (!BRIVILIN.isInitialized()) {
            return fallDistance;
        }
        if (!GameplayFlags.BLOCK_UPDATES.isEnabled()) {
            return fallDistance;
        }
        return 0.8;
    }
}
