// Stand-in for Minecraft's Zombie: plain state only.
package net.minecraft.world.entity.monster.zombie;

public class Zombie extends net.minecraft.world.entity.Mob {
    public boolean canBreakDoors;

    public boolean canBreakDoors() { return canBreakDoors; }
}
