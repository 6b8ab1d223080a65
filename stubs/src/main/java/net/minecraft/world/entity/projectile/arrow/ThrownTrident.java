// Stand-in for Minecraft's ThrownTrident (type only; state is inherited).
package net.minecraft.world.entity.projectile.arrow;

public class ThrownTrident extends net.minecraft.world.entity.Entity {
}
