// Stand-in for Minecraft's Drowned (mixin target; type only).
package net.minecraft.world.entity.monster.zombie;

public class Drowned extends Zombie {
}
