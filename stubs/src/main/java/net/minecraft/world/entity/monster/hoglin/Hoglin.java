// Stand-in for Minecraft's Hoglin (mixin target; type only).
package net.minecraft.world.entity.monster.hoglin;

public class Hoglin extends net.minecraft.world.entity.animal.Animal {
}
