// Stand-in for Minecraft's ThrownEgg (type only; state is inherited).
package net.minecraft.world.entity.projectile.throwableitemprojectile;

public class ThrownEgg extends net.minecraft.world.entity.Entity {
}
