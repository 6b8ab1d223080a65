// Stand-in for Minecraft's Mob: plain state only.
package net.minecraft.world.entity;

public class Mob extends LivingEntity {
    private boolean noAi, persistenceRequired;

    public boolean isNoAi() { return noAi; }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public void setPersistenceRequired() { this.persistenceRequired = true; }
}
