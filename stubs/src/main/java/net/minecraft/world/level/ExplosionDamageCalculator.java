// Stand-in for Minecraft's ExplosionDamageCalculator: plain state only (the damage it answers).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class ExplosionDamageCalculator {
    public float entityDamage;

    public float getEntityDamageAmount(Explosion explosion, Entity entity, float seenPercent) { return entityDamage; }
}
