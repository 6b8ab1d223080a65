// Stand-in for Minecraft's BlockPos: an integer position.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public BlockPos atY(int y) { return new BlockPos(x, y, z); }
    public BlockPos above() { return new BlockPos(x, y + 1, z); }
    public BlockPos relative(Direction d) { return new BlockPos(x + d.stepX, y + d.stepY, z + d.stepZ); }
}
