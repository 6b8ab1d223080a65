// Stand-in for Minecraft's Creeper (type only; state is inherited).
package net.minecraft.world.entity.monster;

public class Creeper extends net.minecraft.world.entity.Mob {
}
