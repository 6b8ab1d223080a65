// Stand-in for Minecraft's Cow (type only; state is inherited).
package net.minecraft.world.entity.animal.cow;

public class Cow extends net.minecraft.world.entity.animal.Animal {
}
