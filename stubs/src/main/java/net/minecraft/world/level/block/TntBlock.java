// Stand-in for Minecraft's TntBlock (type only).
package net.minecraft.world.level.block;

public class TntBlock extends Block {
}
