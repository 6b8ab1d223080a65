// Stand-in for Minecraft's Boat (type only; state is inherited).
package net.minecraft.world.entity.vehicle.boat;

public class Boat extends net.minecraft.world.entity.vehicle.VehicleEntity {
}
