// Stand-in for Minecraft's Spider (type only; state is inherited).
package net.minecraft.world.entity.monster.spider;

public class Spider extends net.minecraft.world.entity.Mob {
}
