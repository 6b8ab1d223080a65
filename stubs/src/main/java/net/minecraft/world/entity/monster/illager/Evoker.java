// Stand-in for Minecraft's Evoker (mixin target; type only).
package net.minecraft.world.entity.monster.illager;

public class Evoker extends net.minecraft.world.entity.Mob {
}
