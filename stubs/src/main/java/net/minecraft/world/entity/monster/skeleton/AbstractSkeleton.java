// Stand-in for Minecraft's AbstractSkeleton (mixin target; type only).
package net.minecraft.world.entity.monster.skeleton;

public class AbstractSkeleton extends net.minecraft.world.entity.Mob {
}
