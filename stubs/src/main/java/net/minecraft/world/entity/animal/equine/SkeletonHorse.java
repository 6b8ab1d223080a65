// Stand-in for Minecraft's SkeletonHorse (mixin target; type only).
package net.minecraft.world.entity.animal.equine;

public class SkeletonHorse extends AbstractHorse {
}
