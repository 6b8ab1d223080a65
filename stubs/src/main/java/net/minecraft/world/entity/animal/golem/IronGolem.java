// Stand-in for Minecraft's IronGolem (mixin target; type only).
package net.minecraft.world.entity.animal.golem;

public class IronGolem extends net.minecraft.world.entity.Mob {
}
