// Stand-in for Minecraft's PrimedTnt (type only; state is inherited).
package net.minecraft.world.entity.item;

public class PrimedTnt extends net.minecraft.world.entity.Entity {
}
