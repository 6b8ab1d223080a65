// Stand-in for Minecraft's BlockSetType: plain state only (pressure plate sensitivity).
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(PressurePlateSensitivity pressurePlateSensitivity) {
    public enum PressurePlateSensitivity { EVERYTHING, MOBS }
}
