// Stand-in for Minecraft's Creeper: plain state only (charged, and the fields the mod's mixins shadow).
package net.minecraft.world.entity.monster;

public class Creeper extends net.minecraft.world.entity.Mob {
    public boolean powered;
    private boolean headsDropped;
    private int explosionRadius, fuseTime;

    public boolean isPowered() { return powered; }
}
