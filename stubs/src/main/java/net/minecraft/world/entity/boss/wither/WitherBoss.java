// Stand-in for Minecraft's WitherBoss (type only; state is inherited).
package net.minecraft.world.entity.boss.wither;

public class WitherBoss extends net.minecraft.world.entity.Mob {
}
