// Stand-in for Minecraft's Axolotl (type only; state is inherited).
package net.minecraft.world.entity.animal.axolotl;

public class Axolotl extends net.minecraft.world.entity.animal.Animal {
}
