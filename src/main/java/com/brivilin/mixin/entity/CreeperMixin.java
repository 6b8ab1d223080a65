/*
 * Adjusts creepers at two points. At the end of construction it writes the explosion radius and
 * fuse time from a shared BedrockHostileMobAI into the creeper's own shadowed fields. At the start
 * of interactMob it can refuse fire-charge ignition. Both hooks do nothing before mod
 * initialization, and neither checks a gameplay flag itself.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Creeper.class)
public abstract class CreeperMixin {

    @Shadow private int explosionRadius;
    @Shadow private int fuseTime;

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * Sets the creeper's explosion radius and fuse time to the Bedrock values.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void onInit(EntityType<? extends Creeper> entityType,
                        Level world, CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;
        Creeper self = (Creeper) (Object) this;
        // At TAIL these writes come after the constructor's own field setup, so they replace
        // vanilla's defaults; the values are computed per creeper instance.
        this.explosionRadius = j2b$hostileAI.getCreeperExplosionRadius(self);
        this.fuseTime = j2b$hostileAI.getCreeperFuseTime(self);
    }

    /**
     * Bedrock: fire charges can NOT ignite creepers.
     * Cancels the "fire charge -> ignite" interaction when Bedrock behavior is enabled.
     */
    @Inject(method = "interactMob", at = @At("HEAD"), cancellable = true)
    private void noFireChargeIgnite(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        if (!BRIVILIN.isInitialized()) return;
        // When the AI reports that fire-charge ignition is allowed, vanilla handles the
        // interaction untouched.
        if (j2b$hostileAI.canCreeperIgniteWithFireCharge()) return;

        if (player.getItemInHand(hand).getItem() == Items.FIRE_CHARGE) {
            // Returning PASS before vanilla runs means the fire charge neither ignites the creeper
            // nor gets used. Any other held item reaches vanilla.
            cir.setReturnValue(InteractionResult.PASS);
        }
    }
}
