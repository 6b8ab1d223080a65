// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSources {
    public DamageSource generic() { return new DamageSource(); }
    /**
     * Ignores both entities, unlike Minecraft.
     */
    public DamageSource indirectMagic(Entity source, Entity cause) { return new DamageSource(); }
}
