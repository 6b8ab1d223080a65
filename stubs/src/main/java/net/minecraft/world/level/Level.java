// Stand-in for Minecraft's Level: plain state only (blocks by position, default air).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements BlockGetter {
    private static final BlockState AIR = new BlockState(true, false);
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    public Difficulty difficulty = Difficulty.NORMAL;

    /**
     * Positions never put in the map read as air; Minecraft reads loaded chunks.
     */
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, AIR); }
    public Difficulty getDifficulty() { return difficulty; }
}
