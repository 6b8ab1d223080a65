// Stand-in for Minecraft's LevelReader (parameter type only).
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
