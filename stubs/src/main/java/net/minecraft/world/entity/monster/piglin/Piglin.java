// Stand-in for Minecraft's Piglin (mixin target; type only).
package net.minecraft.world.entity.monster.piglin;

public class Piglin extends AbstractPiglin {
}
