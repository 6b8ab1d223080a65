// Stand-in for Minecraft's DeltaTracker: a type only (named by a HUD mixin handler).
package net.minecraft.client;

public interface DeltaTracker {
}
