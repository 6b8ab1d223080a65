/*
 * Redirects the velocity call inside the slime block's bounce so the vertical part is scaled by
 * 0.55 when BRIVILIN is initialized and the movement flag is on.
 */
package com.brivilin.mixin.block;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.SlimeBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Reduces the vertical velocity of slime block bounces.
 */
@Mixin(SlimeBlock.class)
public abstract class SlimeBounceMixin {

    @Redirect(method = "bounce",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;setVelocity(DDD)V"))
    private void weakerBounce(Entity entity, double x, double y, double z) {
        if (BRIVILIN.isInitialized() && GameplayFlags.MOVEMENT.isEnabled()) {
            // An upward speed of 1.0 becomes 0.55; x and z are untouched.
            y *= 0.55;
        }
        // Movement is set in both cases, because the redirect replaces the original call and
        // skipping it would drop the bounce.
        entity.setDeltaMovement(x, y, z);
    }
}
