// Stand-in for Minecraft's WorldData: plain state only (difficulty).
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;

public class WorldData {
    public Difficulty difficulty = Difficulty.NORMAL;

    public Difficulty getDifficulty() { return difficulty; }
}
