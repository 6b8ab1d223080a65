// Stand-in for Minecraft's Mob: plain state only.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.goal.GoalSelector;

/**
 * Flags and target are plain fields in this stub, whereas Minecraft keeps the no-AI flag in synced
 * entity data.
 */
public class Mob extends LivingEntity {
    private boolean noAi, persistenceRequired;
    public LivingEntity target;
    protected final GoalSelector targetSelector = new GoalSelector();

    public LivingEntity getTarget() { return target; }

    public boolean isNoAi() { return noAi; }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    public void setPersistenceRequired() { this.persistenceRequired = true; }
}
