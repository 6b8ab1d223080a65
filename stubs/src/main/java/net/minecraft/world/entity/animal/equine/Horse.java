// Stand-in for Minecraft's Horse (type only; state is inherited).
package net.minecraft.world.entity.animal.equine;

public class Horse extends AbstractHorse {
}
