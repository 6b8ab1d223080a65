// Stand-in for Minecraft's Chicken (type only; state is inherited).
package net.minecraft.world.entity.animal.chicken;

public class Chicken extends net.minecraft.world.entity.animal.Animal {
}
