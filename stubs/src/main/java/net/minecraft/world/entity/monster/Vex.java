// Stand-in for Minecraft's Vex (mixin target; type only).
package net.minecraft.world.entity.monster;

public class Vex extends net.minecraft.world.entity.Mob {
}
