/*
 * Chooses per-tick downward acceleration by entity type while PHYSICS is on, plus a ratio to
 * player gravity for callers that scale a base value. With the flag off, every entity gets 0.08
 * and the multiplier is 1.0.
 */
package com.brivilin.gameplay.physics;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;

public final class BedrockGravity {
    private static final double PLAYER_GRAVITY = 0.08;
    private static final double ITEM_GRAVITY = 0.04;
    private static final double PROJECTILE_GRAVITY = 0.05;
    private static final double FALLING_BLOCK_GRAVITY = 0.04;
    private static final double TNT_GRAVITY = 0.04;

    /**
     * Types are tested in order and the first match wins; an unmatched entity gets the player
     * value 0.08.
     */
    public double getGravity(Entity entity) {
        if (!GameplayFlags.PHYSICS.isEnabled()) return PLAYER_GRAVITY;

        if (entity instanceof FallingBlockEntity) return FALLING_BLOCK_GRAVITY;
        if (entity instanceof PrimedTnt) return TNT_GRAVITY;
        if (entity instanceof Arrow || entity instanceof ThrownTrident) return PROJECTILE_GRAVITY;
        if (entity instanceof ItemEntity) return ITEM_GRAVITY;
        return PLAYER_GRAVITY;
    }

    public double getGravityMultiplier(Entity entity) {
        if (!GameplayFlags.PHYSICS.isEnabled()) return 1.0;
        // Ratio to player gravity: an item gives 0.04 / 0.08 = 0.5, an arrow 0.05 / 0.08 = 0.625
        // and a player 1.0.
        return getGravity(entity) / PLAYER_GRAVITY;
    }

    /**
     * Returns 0.08 whether the flag is on or off.
     */
    public double getPlayerGravity() { return GameplayFlags.PHYSICS.isEnabled() ? PLAYER_GRAVITY : PLAYER_GRAVITY; }
}
