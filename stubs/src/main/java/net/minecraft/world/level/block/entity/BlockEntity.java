// Stand-in for Minecraft's BlockEntity (parameter type only).
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
