// Stand-in for Minecraft's Witch (mixin target; type only).
package net.minecraft.world.entity.monster;

public class Witch extends net.minecraft.world.entity.Mob {
}
