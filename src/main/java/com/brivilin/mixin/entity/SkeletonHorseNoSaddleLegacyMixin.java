/*
 * Lets skeleton horses count as saddled by overriding the result of AbstractHorse.isSaddled
 * whenever BedrockPassiveMobAI says no saddle is needed. The mixin applies to every AbstractHorse,
 * and the instanceof check keeps other horse types untouched.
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
public abstract class SkeletonHorseNoSaddleLegacyMixin {

    @Unique
    private static final BedrockPassiveMobAI j2b$passiveAI = new BedrockPassiveMobAI();

    /**
     * require = 0 lets loading continue when no isSaddled method exists to inject into; the
     * hasSaddleEquipped mixin covers that case.
     */
    @Inject(method = "isSaddled", at = @At("RETURN"), cancellable = true, require = 0)
    private void skeletonHorseRidable(CallbackInfoReturnable<Boolean> cir) {
        if (!BRIVILIN.isInitialized()) return;
        if (j2b$passiveAI.isSaddleRequiredForSkeletonHorse()) return;
        if ((Object) this instanceof SkeletonHorse) {
            cir.setReturnValue(true);
        }
    }
}
