/*
 * Stops a player's totem of undying from saving them when it is held only in the main hand, by
 * returning false from tryUseDeathProtector before vanilla runs. An offhand totem, totems in both
 * hands, and any non-player entity are left to vanilla.
 */
package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class TotemOffhandMixin {

    /**
     * Bedrock totem behavior:
     * - Offhand totem → saves you
     * - Mainhand-only totem → ignored (dies normally)
     */
    @Inject(method = "tryUseDeathProtector", at = @At("HEAD"), cancellable = true)
    private void bedrockTotemOffhandOnly(DamageSource source, CallbackInfoReturnable<Boolean> cir) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.TOTEM_BEHAVIOR.isEnabled()) return;

        LivingEntity self = (LivingEntity) (Object) this;
        if (self instanceof Player player) {
            boolean offHandTotem = player.getOffhandItem().getItem() == Items.TOTEM_OF_UNDYING;
            boolean mainHandTotem = player.getMainHandItem().getItem() == Items.TOTEM_OF_UNDYING;

            // Main hand only forces false and skips vanilla. Offhand only, both hands, or neither
            // hand all fall through to the vanilla logic unchanged.
            if (mainHandTotem && !offHandTotem) {
                cir.setReturnValue(false);
            }
        }
    }
}
