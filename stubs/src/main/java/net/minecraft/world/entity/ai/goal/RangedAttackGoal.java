// Stand-in for Minecraft's RangedAttackGoal (mixin target; type only).
package net.minecraft.world.entity.ai.goal;

public class RangedAttackGoal extends Goal {
}
