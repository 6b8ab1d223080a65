// Stand-in for Minecraft's ZombifiedPiglin (mixin target; type only).
package net.minecraft.world.entity.monster.zombie;

public class ZombifiedPiglin extends Zombie {
}
