// Stand-in for Minecraft's Animal (type only; state is inherited).
package net.minecraft.world.entity.animal;

public class Animal extends net.minecraft.world.entity.AgeableMob {
}
