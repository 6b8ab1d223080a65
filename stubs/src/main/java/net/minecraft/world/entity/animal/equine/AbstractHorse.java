// Stand-in for Minecraft's AbstractHorse (mixin target; type only).
package net.minecraft.world.entity.animal.equine;

public class AbstractHorse extends net.minecraft.world.entity.animal.Animal {
}
