/*
 * Picks a per-tick drag factor for an entity from the PHYSICS flag, its fluid state and its type.
 * With the flag off, only fluid state matters: 0.8 in fluid, 0.91 otherwise. With it on, fluid
 * gives 0.95 before any type is checked.
 */
package com.brivilin.gameplay.physics;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;

public final class BedrockDrag {
    private static final double PLAYER_AIR_DRAG = 0.98;
    private static final double PLAYER_FLUID_DRAG = 0.95;
    private static final double ITEM_DRAG = 0.98;
    private static final double PROJECTILE_DRAG = 0.99;
    private static final double FALLING_BLOCK_DRAG = 0.98;

    public double getDrag(Entity entity, boolean inFluid) {
        if (!GameplayFlags.PHYSICS.isEnabled()) return inFluid ? 0.8 : 0.91;
        // Because fluid is tested first, a falling block or arrow in water also gets 0.95.
        if (inFluid) return PLAYER_FLUID_DRAG;

        if (entity instanceof FallingBlockEntity) return FALLING_BLOCK_DRAG;
        if (entity instanceof Arrow || entity instanceof ThrownTrident) return PROJECTILE_DRAG;
        if (entity instanceof ItemEntity) return ITEM_DRAG;
        // Any entity not matched above, including mobs and projectile types other than Arrow and
        // ThrownTrident, gets 0.98.
        return PLAYER_AIR_DRAG;
    }

    public double getPlayerAirDrag() { return GameplayFlags.PHYSICS.isEnabled() ? PLAYER_AIR_DRAG : 0.91; }
    public double getPlayerFluidDrag() { return GameplayFlags.PHYSICS.isEnabled() ? PLAYER_FLUID_DRAG : 0.8; }
}
