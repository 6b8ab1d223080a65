// Stand-in for Minecraft's PiglinAi (mixin target; empty).
package net.minecraft.world.entity.monster.piglin;

public class PiglinAi {
}
