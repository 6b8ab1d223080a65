// Stand-in for Minecraft's SlimeBlock (type only).
package net.minecraft.world.level.block;

public class SlimeBlock extends Block {
}
