package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.phys.EntityHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stops fireworks from exploding when they hit an entity.
 * <p>
 * This mixin prevents entity-hit explosion by canceling the handler.
 * 
 *
 * <h3>Target method</h3>
 * {@code FireworkRocketEntity#onEntityHit(EntityHitResult)}
 *
 * <h3>Integration point</h3>
 * Inject at {@code HEAD}, cancel entity-hit explosion behavior.
 */
@Mixin(FireworkRocketEntity.class)
public abstract class FireworkImpactMixin {

    @Inject(method = "onEntityHit", at = @At("HEAD"), cancellable = true)
    private void noImpactExplode(EntityHitResult hitResult, CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return; // Server not ready
        if (!GameplayFlags.PROJECTILE_BEHAVIOR.isEnabled()) return; // Projectile behavior disabled
        // Cancelling at HEAD skips the whole entity-hit handler, not only the explosion. Nothing
        // vanilla does there runs while the flag is on.
        ci.cancel();
    }
}
