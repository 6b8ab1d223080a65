// Stand-in for Minecraft's Snowball (type only; state is inherited).
package net.minecraft.world.entity.projectile.throwableitemprojectile;

public class Snowball extends net.minecraft.world.entity.Entity {
}
