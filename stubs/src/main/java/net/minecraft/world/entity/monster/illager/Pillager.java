// Stand-in for Minecraft's Pillager (mixin target; type only).
package net.minecraft.world.entity.monster.illager;

public class Pillager extends net.minecraft.world.entity.Mob {
}
