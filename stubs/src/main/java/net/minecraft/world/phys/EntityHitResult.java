// Stand-in for Minecraft's EntityHitResult: plain state only (the entity hit).
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult {
    public Entity entity;

    public Entity getEntity() { return entity; }
}
