// Stand-in for Minecraft's AgeableMob (type only; state is inherited).
package net.minecraft.world.entity;

public class AgeableMob extends Mob {
}
