// Stand-in for Minecraft's DifficultyInstance: plain state only (effective difficulty).
package net.minecraft.world;

public class DifficultyInstance {
    public float effectiveDifficulty;

    public float getEffectiveDifficulty() { return effectiveDifficulty; }
}
