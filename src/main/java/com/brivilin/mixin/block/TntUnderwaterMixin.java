/*
 * Once an explosion decides whether it breaks blocks, turns a true result into false when the
 * exploding entity is primed TNT under water. This is gated on BRIVILIN initialization and the
 * redstone flag.
 */
package com.brivilin.mixin.block;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.ServerExplosion;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Prevents primed TNT from destroying blocks when it explodes underwater.
 */
@Mixin(ServerExplosion.class)
public abstract class TntUnderwaterMixin {

    /**
     * This is the explosion's source entity; it may be null or a non-TNT entity, and the
     * instanceof test below then fails.
     */
    @Shadow
    private Entity entity;

    @Inject(method = "shouldDestroyBlocks", at = @At("RETURN"), cancellable = true)
    private void noUnderwaterBlockDestroy(CallbackInfoReturnable<Boolean> cir) {
        if (!BRIVILIN.isInitialized() || !GameplayFlags.REDSTONE.isEnabled()) {
            return;
        }
        // A false result is already what this hook would set, so it is left as it is.
        if (!cir.getReturnValue()) {
            return;
        }
        if (entity instanceof PrimedTnt tnt && tnt.isUnderWater()) {
            cir.setReturnValue(false);
        }
    }
}
