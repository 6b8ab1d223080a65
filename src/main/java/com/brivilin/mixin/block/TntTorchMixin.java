/*
 * Cancels TNT's neighbor update before it is handled when the update comes from a redstone torch
 * and a redstone torch stands directly above the TNT. This applies only when BRIVILIN is
 * initialized and the redstone flag is on. Every other update proceeds as usual.
 */
package com.brivilin.mixin.block;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RedstoneTorchBlock;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.redstone.Orientation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Ignores neighbor updates from a redstone torch placed on top of a TNT block, so that torch does not
 * ignite it.
 */
@Mixin(TntBlock.class)
public abstract class TntTorchMixin {

    @Inject(method = "neighborUpdate", at = @At("HEAD"), cancellable = true)
    private void noTorchOnTopIgnite(BlockState state, Level world, BlockPos pos, Block sourceBlock,
            Orientation wireOrientation, boolean notify, CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) {
            return;
        }
        if (!GameplayFlags.REDSTONE.isEnabled()) {
            return;
        }
        // This tests the block type of the update source, not where that source sits.
        if (sourceBlock instanceof RedstoneTorchBlock) {
            // Any torch on top satisfies this check, so an update from a torch beside the TNT is
            // also cancelled while a torch sits above.
            if (world.getBlockState(pos.above()).getBlock() instanceof RedstoneTorchBlock) {
                ci.cancel();
            }
        }
    }
}
