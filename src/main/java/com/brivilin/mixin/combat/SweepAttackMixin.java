package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import java.util.Collections;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Disables sweep attack (AoE damage when attacking with a sword).
 * Bedrock Edition does not have sweep attacks.
 *
 * Two approaches:
 * 1. Cancel canUseSweepAttack
 * 2. Redirect the entity query in the attack to return empty so no nearby entities are damaged
 */
@Mixin(net.minecraft.class_1657.class)
public abstract class SweepAttackMixin {

    /**
     * Force the sweep condition to always return false.
     */
    @Inject(method = "canUseSweepAttack", at = @At("HEAD"), cancellable = true, require = 0)
    private void disableSweepAttack(boolean fullAttack, boolean isCritical,
                                    boolean isSprinting,
                                    CallbackInfoReturnable<Boolean> cir) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.COMBAT.isEnabled()) return;
        // Forced false whatever the arguments, so the vanilla body never runs. If
        // canUseSweepAttack is absent, only the redirect below disables sweeping.
        cir.setReturnValue(false);
    }

    /**
     * Redirect the entity query in method_7324 (attack implementation)
     * to return an empty list, preventing any entities from being damaged.
     */
    @Redirect(
            method = "method_7324(Lnet/minecraft/class_1297;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1937;method_18467(Ljava/lang/Class;Lnet/minecraft/class_238;)Ljava/util/List;"),
            require = 0
    )
    private java.util.List<net.minecraft.class_1309> noSweepTargets(
            net.minecraft.class_1937 world, Class<net.minecraft.class_1309> entityClass,
            net.minecraft.class_238 box) {
        // No ordinal is given, so every method_18467 call in method_7324 is redirected and finds
        // no entities while the flag is on.
        if (BRIVILIN.isInitialized() && GameplayFlags.COMBAT.isEnabled()) {
            // The empty list is immutable, so callers must not add to it.
            return Collections.emptyList();
        }
        return world.method_18467(entityClass, box);
    }
}
