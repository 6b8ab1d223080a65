// Stand-in for Minecraft's Panda (mixin target; type only).
package net.minecraft.world.entity.animal.panda;

public class Panda extends net.minecraft.world.entity.animal.Animal {
}
