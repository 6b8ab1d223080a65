// Stand-in for Minecraft's Skeleton (type only; state is inherited).
package net.minecraft.world.entity.monster.skeleton;

public class Skeleton extends AbstractSkeleton {
}
