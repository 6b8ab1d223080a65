/*
 * After a snowball's own entity-hit handling finishes, passes a struck player, the value 0.4 and
 * the snowball's horizontal velocity to Knocks.apply. Non-player targets are untouched, and
 * nothing happens before mod initialization or while the projectile-behaviour flag is off.
 */
package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.compat.Knocks;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.Snowball;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Snowball.class)
public abstract class SnowballKnockbackMixin {

    @Inject(method = "onEntityHit", at = @At("TAIL"))
    private void knockbackPlayerOnHit(EntityHitResult hitResult, CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.PROJECTILE_BEHAVIOR.isEnabled()) return;

        Entity target = hitResult.getEntity();
        if (target instanceof Player player) {
            Entity self = (Entity) (Object) this;
            // Because the hook runs at TAIL, this is the snowball's motion after vanilla's hit
            // handling, and only its x and z parts are passed on.
            Vec3 vel = self.getDeltaMovement();
            Knocks.apply(player, 0.4, vel.x, vel.z);
        }
    }
}
