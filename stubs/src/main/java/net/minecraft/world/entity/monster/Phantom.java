// Stand-in for Minecraft's Phantom: plain state only (size).
package net.minecraft.world.entity.monster;

public class Phantom extends net.minecraft.world.entity.Mob {
    public int phantomSize;

    public int getPhantomSize() { return phantomSize; }
}
