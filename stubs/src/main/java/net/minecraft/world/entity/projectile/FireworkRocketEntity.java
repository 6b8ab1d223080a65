// Stand-in for Minecraft's FireworkRocketEntity (type only; state is inherited).
package net.minecraft.world.entity.projectile;

public class FireworkRocketEntity extends net.minecraft.world.entity.Entity {
}
