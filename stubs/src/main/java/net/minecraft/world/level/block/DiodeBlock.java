// Stand-in for Minecraft's DiodeBlock (mixin target only).
package net.minecraft.world.level.block;

public abstract class DiodeBlock extends HorizontalDirectionalBlock {
}
