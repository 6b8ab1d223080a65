// Stand-in for Minecraft's Enderman (mixin target; type only).
package net.minecraft.world.entity.monster;

public class Enderman extends net.minecraft.world.entity.Mob {
}
