/*
 * Computes block-breaking speed and drops for a player. Both multipliers are 1.0 and only the
 * Bedrock one is read, so break speed equals the player's own destroy speed for the state.
 */
package com.brivilin.gameplay.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Bedrock block behavior emulation.
 * Handles mining speed, block breaking, and drop behavior.
 */
public final class BlockBehavior {
    private static final float BEDROCK_BREAK_SPEED_MULTIPLIER = 1.0f;
    private static final float JAVA_BREAK_SPEED_MULTIPLIER = 1.0f;

    public float getBreakSpeed(Player player, BlockState state) {
        return player.getDestroySpeed(state) * BEDROCK_BREAK_SPEED_MULTIPLIER;
    }

    public void onBlockDestroyed(Level world, BlockPos pos, BlockState state, Player player) {
        // No block entity is passed, so drops come from the state, position, player and main-hand
        // item only.
        Block.dropResources(state, world, pos, null, player, player.getMainHandItem());
    }
}
