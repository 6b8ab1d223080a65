// Stand-in for Minecraft's Turtle (type only; state is inherited).
package net.minecraft.world.entity.animal.turtle;

public class Turtle extends net.minecraft.world.entity.animal.Animal {
}
