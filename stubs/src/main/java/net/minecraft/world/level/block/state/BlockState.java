// Stand-in for Minecraft's BlockState: plain state only.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Queries return stored fields, ignoring level, position and direction; an absent property gives
 * null from getValue, where Minecraft throws.
 */
public class BlockState {
    private final boolean air, solid;
    public Block block;
    public final Map<Property<?>, Object> values = new HashMap<>();
    public boolean suffocating, hasAnalogOutput;
    public int analogOutput;

    public BlockState(boolean air, boolean solid) { this.air = air; this.solid = solid; }

    public boolean isAir() { return air; }
    public boolean isSolid() { return solid; }
    public Block getBlock() { return block; }
    public boolean is(Block block) { return this.block == block; }
    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) { return (T) values.get(property); }
    public boolean isSuffocating(BlockGetter level, BlockPos pos) { return suffocating; }
    public boolean hasAnalogOutputSignal() { return hasAnalogOutput; }
    public int getAnalogOutputSignal(Level level, BlockPos pos, Direction direction) { return analogOutput; }
}
