// Stand-in for Minecraft's Cat: plain state only.
package net.minecraft.world.entity.animal.feline;

public class Cat extends net.minecraft.world.entity.animal.Animal {
    public boolean tame;

    public boolean isTame() { return tame; }
}
