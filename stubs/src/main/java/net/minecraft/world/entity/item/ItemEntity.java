// Stand-in for Minecraft's ItemEntity (type only; state is inherited).
package net.minecraft.world.entity.item;

public class ItemEntity extends net.minecraft.world.entity.Entity {
}
