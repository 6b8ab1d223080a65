/*
 * Two independent enderman hooks driven by a shared BedrockHostileMobAI. One forces
 * isPlayerStaring to false after vanilla computes it when stare provocation is off. The other
 * rejects projectile-tagged damage in hurtServer before vanilla processes it. Both do nothing
 * before mod initialization.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.monster.Enderman;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Enderman.class)
public abstract class EndermanMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * Endermen are not provoked when looked at.
     * Returns false when stare provocation is disabled.
     */
    @Inject(method = "isPlayerStaring", at = @At("RETURN"), cancellable = true)
    private void noStareProvocation(Player player, CallbackInfoReturnable<Boolean> cir) {
        if (!BRIVILIN.isInitialized()) return;
        // The hook sits at RETURN, so vanilla's staring check still runs and only its answer is
        // replaced.
        if (!j2b$hostileAI.isStareProvocationEnabled()) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Endermen ignore all projectile damage when projectile immunity is enabled.
     */
    @Inject(method = "hurtServer", at = @At("HEAD"), cancellable = true)
    private void projectilesPassThrough(ServerLevel world, DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if (!BRIVILIN.isInitialized()) return;
        if (!j2b$hostileAI.isEndermanProjectileImmune()) return;

        // Sources are matched by the IS_PROJECTILE damage-type tag, not by the attacker's type.
        // Returning false at HEAD means no damage is taken and vanilla's hurt handling is skipped
        // for that hit.
        if (source.is(DamageTypeTags.IS_PROJECTILE)) {
            cir.setReturnValue(false);
        }
    }
}
