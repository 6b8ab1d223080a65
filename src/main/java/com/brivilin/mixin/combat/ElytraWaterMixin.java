/*
 * Makes the gliding query on living entities report false while the entity is in water, once the
 * mod is initialized and the movement flag is on. Two injections target the older and newer names
 * of that query, and require = 0 lets either one be absent. Both call one shared helper.
 */
package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class ElytraWaterMixin {

    @Inject(method = "isFallFlying", at = @At("RETURN"), cancellable = true, require = 0)
    private void cancelElytraInWaterLegacy(CallbackInfoReturnable<Boolean> cir) {
        j2b$cancelIfWet(cir);
    }

    @Inject(method = "isGliding", at = @At("RETURN"), cancellable = true, require = 0)
    private void cancelElytraInWater(CallbackInfoReturnable<Boolean> cir) {
        j2b$cancelIfWet(cir);
    }

    @Unique
    private void j2b$cancelIfWet(CallbackInfoReturnable<Boolean> cir) {
        if (!BRIVILIN.isInitialized()) return;  // Server not ready
        if (!GameplayFlags.MOVEMENT.isEnabled()) return; // Movement behavior disabled
        // Only a true result needs overriding, so a false one returns early and skips the water
        // check.
        if (!cir.getReturnValue()) return;

        LivingEntity self = (LivingEntity) (Object) this;
        // The check is isInWater, so rain alone does not stop gliding.
        if (self.isInWater()) cir.setReturnValue(false);
    }
}
