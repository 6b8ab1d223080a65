// Stand-in for Minecraft's Orientation (parameter type only).
package net.minecraft.world.level.redstone;

public class Orientation {
}
