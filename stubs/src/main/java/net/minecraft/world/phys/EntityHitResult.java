// Stand-in for Minecraft's EntityHitResult (parameter type of AttackEntityCallback).
package net.minecraft.world.phys;

public class EntityHitResult {
}
