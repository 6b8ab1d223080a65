// Stand-in for Minecraft's BlockState: plain state only.
package net.minecraft.world.level.block.state;

public class BlockState {
    private final boolean air, solid;

    public BlockState(boolean air, boolean solid) { this.air = air; this.solid = solid; }

    public boolean isAir() { return air; }
    public boolean isSolid() { return solid; }
}
