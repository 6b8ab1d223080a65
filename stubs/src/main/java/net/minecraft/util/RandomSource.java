// Stand-in for Minecraft's RandomSource: backed by java.util.Random.
package net.minecraft.util;

public interface RandomSource {
    int nextInt(int bound);

    default float nextFloat() { return nextInt(1 << 24) / (float) (1 << 24); }

    static RandomSource create() { return new java.util.Random()::nextInt; }
}
