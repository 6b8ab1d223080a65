// Stand-in for Minecraft's Container (type only).
package net.minecraft.world;

public interface Container {
}
