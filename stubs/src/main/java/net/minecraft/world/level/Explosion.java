// Stand-in for Minecraft's Explosion (type only).
package net.minecraft.world.level;

public interface Explosion {
}
