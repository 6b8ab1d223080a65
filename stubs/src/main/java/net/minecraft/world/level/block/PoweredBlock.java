// Stand-in for Minecraft's PoweredBlock (type only).
package net.minecraft.world.level.block;

public class PoweredBlock extends Block {
}
