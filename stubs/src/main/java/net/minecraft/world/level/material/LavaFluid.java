// Stand-in for Minecraft's LavaFluid (mixin target only).
package net.minecraft.world.level.material;

public class LavaFluid {
}
