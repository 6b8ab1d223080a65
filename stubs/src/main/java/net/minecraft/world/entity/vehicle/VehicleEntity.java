// Stand-in for Minecraft's VehicleEntity (type only; state is inherited).
package net.minecraft.world.entity.vehicle;

public abstract class VehicleEntity extends net.minecraft.world.entity.Entity {
}
