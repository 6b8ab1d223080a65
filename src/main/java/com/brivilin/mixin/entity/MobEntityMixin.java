/*
 * Forces every Mob to report itself persistent once BRIVILIN is initialized and the entity
 * behavior flag is on; otherwise the vanilla answer stands.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Mob.class)
public abstract class MobEntityMixin {

    @Inject(method = "isPersistent", at = @At("RETURN"), cancellable = true)
    private void onIsPersistent(CallbackInfoReturnable<Boolean> cir) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return;

        // Set at RETURN, this replaces whatever the original method computed, true or false.
        cir.setReturnValue(true);
    }
}
