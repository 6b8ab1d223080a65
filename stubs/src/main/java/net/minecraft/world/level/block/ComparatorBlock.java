// Stand-in for Minecraft's ComparatorBlock (mixin target only).
package net.minecraft.world.level.block;

public class ComparatorBlock extends DiodeBlock {
}
