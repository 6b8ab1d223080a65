// Stand-in for Minecraft's BasePressurePlateBlock (mixin target only).
package net.minecraft.world.level.block;

public abstract class BasePressurePlateBlock extends Block {
}
