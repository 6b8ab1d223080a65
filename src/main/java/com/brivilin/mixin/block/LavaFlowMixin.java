/*
 * Raises lava's maximum flow distance from 2 to 3 after the original method computes it, gated on
 * BRIVILIN initialization and the fluid-mechanics flag.
 */
package com.brivilin.mixin.block;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.material.LavaFluid;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Extends the lava flow distance from 2 to 3 blocks.
 */
@Mixin(LavaFluid.class)
public abstract class LavaFlowMixin {

    @Inject(method = "getMaxFlowDistance", at = @At("RETURN"), cancellable = true)
    private void extendOverworldLavaFlow(LevelReader world, CallbackInfoReturnable<Integer> cir) {
        if (!BRIVILIN.isInitialized()) {
            return;
        }
        if (!GameplayFlags.FLUID_MECHANICS.isEnabled()) {
            return;
        }
        // Only a result of exactly 2 is changed; any other value, such as 4, is returned as
        // computed.
        if (cir.getReturnValue() == 2) {
            cir.setReturnValue(3);
        }
    }
}
