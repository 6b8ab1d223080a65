// Stand-in for Minecraft's PlacedFeature (type only).
package net.minecraft.world.level.levelgen.placement;

public class PlacedFeature {
}
