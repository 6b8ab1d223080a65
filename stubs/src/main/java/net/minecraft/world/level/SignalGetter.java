// Stand-in for Minecraft's SignalGetter: the redstone reads the mixins call.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public interface SignalGetter extends BlockGetter {
    boolean hasNeighborSignal(BlockPos pos);
    int getControlInputSignal(BlockPos pos, Direction direction, boolean diodesOnly);
}
