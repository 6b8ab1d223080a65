/*
 * Makes the same override as the isSaddled variant, but on AbstractHorse.hasSaddleEquipped. A
 * skeleton horse reports a saddle whenever BedrockPassiveMobAI says none is required, once
 * BRIVILIN is initialized.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockPassiveMobAI;

import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.SkeletonHorse;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractHorse.class)
public abstract class SkeletonHorseNoSaddleModernMixin {

    @Unique
    private static final BedrockPassiveMobAI j2b$passiveAI = new BedrockPassiveMobAI();

    /**
     * With require = 0, a missing hasSaddleEquipped is skipped silently, so each of the two mixins
     * hooks only when its own target method exists.
     */
    @Inject(method = "hasSaddleEquipped", at = @At("RETURN"), cancellable = true, require = 0)
    private void skeletonHorseRidable(CallbackInfoReturnable<Boolean> cir) {
        if (!BRIVILIN.isInitialized()) return;
        if (j2b$passiveAI.isSaddleRequiredForSkeletonHorse()) return;
        if ((Object) this instanceof SkeletonHorse) {
            cir.setReturnValue(true);
        }
    }
}
