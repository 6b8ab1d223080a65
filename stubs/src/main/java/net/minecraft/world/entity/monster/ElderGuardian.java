// Stand-in for Minecraft's ElderGuardian (type only; state is inherited).
package net.minecraft.world.entity.monster;

public class ElderGuardian extends net.minecraft.world.entity.Mob {
}
