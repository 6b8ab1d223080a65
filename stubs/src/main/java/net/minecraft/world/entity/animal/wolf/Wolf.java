// Stand-in for Minecraft's Wolf: plain state only.
package net.minecraft.world.entity.animal.wolf;

public class Wolf extends net.minecraft.world.entity.animal.Animal {
    public float tailAngle;

    public float getTailAngle() { return tailAngle; }
}
