package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.compat.Knocks;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEgg;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds Bedrock-style knockback when a player is hit by an egg.
 *
 * <h3>Target method</h3>
 * {@code net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEgg#onEntityHit(EntityHitResult)}
 *
 * <h3>Integration point</h3>
 * Inject at {@code TAIL} and then apply fixed horizontal knockback to the target
 * player's velocity. Direction follows the egg's current horizontal velocity so the
 * knockback matches the projectile's travel direction.
 *
 * <h3>Flag gating</h3>
 * Guarded by {@link GameplayFlags#PROJECTILE_BEHAVIOR}.
 *
 * <h3>Downstream dependencies</h3>
 * Uses {@link Knocks#apply(Player, double, double, double)}.
 */
@Mixin(ThrownEgg.class)
public abstract class EggKnockbackMixin {

    @Inject(method = "onEntityHit", at = @At("TAIL"))
    private void knockbackPlayerOnHit(EntityHitResult hitResult, CallbackInfo ci) {
        // Both gates run before the hit entity is touched, so a disabled flag leaves vanilla egg
        // behaviour alone.
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.PROJECTILE_BEHAVIOR.isEnabled()) return;

        Entity target = hitResult.getEntity();
        // Only players receive the knockback; eggs hitting other entities keep vanilla behaviour.
        if (!(target instanceof Player player)) return;

        Entity self = (Entity) (Object) this;
        // Velocity is read at TAIL, after vanilla's hit handling. Only x and z are passed on, so
        // the egg's vertical motion does not set the direction.
        Vec3 vel = self.getDeltaMovement();

        // Apply BE-style egg knockback in the egg's horizontal travel direction.
        Knocks.apply(player, 0.4, vel.x, vel.z);
    }
}
