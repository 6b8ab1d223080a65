// Stand-in for Minecraft's InsideBlockEffectApplier (type only).
package net.minecraft.world.entity;

public interface InsideBlockEffectApplier {
}
