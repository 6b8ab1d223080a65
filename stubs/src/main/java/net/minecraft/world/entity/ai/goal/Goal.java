// Stand-in for Minecraft's Goal (type only).
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
