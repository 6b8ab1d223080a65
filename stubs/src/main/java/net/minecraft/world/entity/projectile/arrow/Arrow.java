// Stand-in for Minecraft's Arrow: plain state only.
package net.minecraft.world.entity.projectile.arrow;

public class Arrow extends net.minecraft.world.entity.Entity {
    public boolean critArrow;

    public boolean isCritArrow() { return critArrow; }
}
