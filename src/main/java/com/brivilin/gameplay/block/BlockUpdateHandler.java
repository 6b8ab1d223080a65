/*
 * Filters block changes on the BLOCK_UPDATES flag and sorts each change into a break (solid to
 * air) or a placement (air to solid). Air-to-air changes and block-to-block replacements reach
 * neither hook. canPlaceBlock and canBreakBlock return true whatever the arguments.
 */
package com.brivilin.gameplay.block;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Handles Bedrock block update quirks.
 * Bedrock and Java handle block updates differently in certain situations.
 */
public final class BlockUpdateHandler {

    public void onBlockUpdate(Level world, BlockPos pos, BlockState newState, BlockState oldState) {
        if (!GameplayFlags.BLOCK_UPDATES.isEnabled()) {
            return;
        }

        applyBedrockBlockBehavior(world, pos, newState, oldState);
    }

    private void applyBedrockBlockBehavior(Level world, BlockPos pos, BlockState newState, BlockState oldState) {
        // The break hook gets the old state, since the new one is air; the place hook gets the new
        // state.
        if (newState.isAir() && !oldState.isAir()) {
            handleBlockBreak(world, pos, oldState);
        } else if (!newState.isAir() && oldState.isAir()) {
            handleBlockPlace(world, pos, newState);
        }
    }

    private void handleBlockBreak(Level world, BlockPos pos, BlockState state) {
    }

    private void handleBlockPlace(Level world, BlockPos pos, BlockState state) {
    }

    public boolean canPlaceBlock(Level world, BlockPos pos, BlockState state) {
        return true;
    }

    public boolean canBreakBlock(Level world, BlockPos pos, BlockState state) {
        return true;
    }
}
