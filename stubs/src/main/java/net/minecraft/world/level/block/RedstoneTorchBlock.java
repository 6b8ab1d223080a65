// Stand-in for Minecraft's RedstoneTorchBlock (type only).
package net.minecraft.world.level.block;

public class RedstoneTorchBlock extends Block {
}
