// Stand-in for Minecraft's FallingBlockEntity (type only; state is inherited).
package net.minecraft.world.entity.item;

public class FallingBlockEntity extends net.minecraft.world.entity.Entity {
}
