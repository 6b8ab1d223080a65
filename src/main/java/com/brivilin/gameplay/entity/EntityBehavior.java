package com.brivilin.gameplay.entity;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

/**
 * Bedrock entity behavior tweaks.
 * 
 * - Mobs are made persistent and not silent
 * - Players get a fixed flying speed
 */
public final class EntityBehavior {

    /**
     * Apply Bedrock-like entity behavior.
     */
    public void applyBehavior(LivingEntity entity) {
        // With the flag off nothing changes. Entities that are neither a Mob nor a Player are
        // always left as they are.
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return;

        if (entity instanceof Mob mob) {
            applyMobBehavior(mob);
        } else if (entity instanceof Player player) {
            applyPlayerBehavior(player);
        }
    }

    private void applyMobBehavior(Mob mob) {
        mob.setSilent(false);

        // Bedrock-like persistence: mobs stay longer
        mob.setPersistenceRequired();
    }

    /**
     * Overwrites any flying speed set earlier, on every call.
     */
    private void applyPlayerBehavior(Player player) {
        // Bedrock flying speed
        player.getAbilities().setFlyingSpeed(0.05f);
    }
}
