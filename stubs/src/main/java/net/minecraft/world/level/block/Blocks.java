// Stand-in for Minecraft's Blocks: the block constants the mod names.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block WATER_CAULDRON = new LayeredCauldronBlock();
}
