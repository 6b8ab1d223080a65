// Stand-in for Minecraft's player Inventory (type only).
package net.minecraft.world.entity.player;

public class Inventory implements net.minecraft.world.Container {
}
