package com.brivilin.mixin.block;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ComparatorBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * When a comparator reads 15 through a suffocating block, replaces that value with the analog output of
 * the block behind it, if that block has one.
 */
@Mixin(ComparatorBlock.class)
public abstract class ComparatorThroughBlockMixin {

    @Inject(method = "getPower", at = @At("RETURN"), cancellable = true)
    private void fixThroughBlockAt15(Level world, BlockPos pos, BlockState state, CallbackInfoReturnable<Integer> cir) {
        if (!BRIVILIN.isInitialized()) {
            return;
        }
        if (!GameplayFlags.REDSTONE.isEnabled()) {
            return;
        }
        // Only a full 15 reading is reconsidered, and any lower value is returned unchanged.
        if (cir.getReturnValue() != 15) {
            return;
        }

        Direction facing = state.getValue(HorizontalDirectionalBlock.FACING);
        BlockPos frontPos = pos.relative(facing);
        BlockState frontState = world.getBlockState(frontPos);
        // If the block in front does not suffocate, there is no solid block to read through and
        // the original value stands.
        if (!frontState.isSuffocating(world, frontPos)) {
            return;
        }

        // Read the analog output of the block past the solid block.
        BlockPos behindPos = frontPos.relative(facing);
        BlockState behindState = world.getBlockState(behindPos);
        // If the block behind has no analog output, the 15 is kept. The opposite of facing is the
        // side that faces back toward the comparator.
        if (behindState.hasAnalogOutputSignal()) {
            cir.setReturnValue(behindState.getAnalogOutputSignal(world, behindPos, facing.getOpposite()));
        }
    }
}
