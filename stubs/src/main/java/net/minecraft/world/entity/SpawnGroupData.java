// Stand-in for Minecraft's SpawnGroupData (type only).
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
