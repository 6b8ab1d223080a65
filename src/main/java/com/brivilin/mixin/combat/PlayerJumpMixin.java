/*
 * Overrides the vertical speed of a player's jump with the value from BedrockJumpVelocity, once
 * the mod is initialized and the physics flag is on. The injection sits on every living entity's
 * jump, but only players are changed. It runs at HEAD, so the rest of jump runs after this write.
 */
package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.physics.BedrockJumpVelocity;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class PlayerJumpMixin {
    @Unique
    private static final BedrockJumpVelocity j2b$jump = new BedrockJumpVelocity();

    @Inject(method = "jump", at = @At("HEAD"))
    private void onJump(CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;  // Server not ready
        if (!GameplayFlags.PHYSICS.isEnabled()) return; // Physics behavior disabled
        LivingEntity self = (LivingEntity)(Object)this;
        if (self instanceof Player player) {
            // The x and z speeds are kept as they are, and only y is replaced.
            player.setDeltaMovement(player.getDeltaMovement().x, j2b$jump.getJumpVelocity(player), player.getDeltaMovement().z);
        }
    }
}
