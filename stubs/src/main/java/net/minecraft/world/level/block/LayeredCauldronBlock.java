// Stand-in for Minecraft's LayeredCauldronBlock (mixin target; type only).
package net.minecraft.world.level.block;

public class LayeredCauldronBlock extends Block {
}
