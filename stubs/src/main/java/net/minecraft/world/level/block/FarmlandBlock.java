// Stand-in for Minecraft's FarmlandBlock (type only).
package net.minecraft.world.level.block;

public class FarmlandBlock extends Block {
}
