// Stand-in for Minecraft's ServerExplosion: plain state only (the exploding entity).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class ServerExplosion implements Explosion {
    private final Entity entity;

    public ServerExplosion(Entity entity) { this.entity = entity; }

    public Entity getDirectSourceEntity() { return entity; }
}
