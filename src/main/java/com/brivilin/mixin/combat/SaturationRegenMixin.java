package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Replicates Bedrock Edition saturation behavior: Bedrock does not allow
 * fast health regeneration based on saturation level.
 *
 * This mixin redirects the first heal and exhaustion calls in the hunger
 * update (the saturation-based regen path) and skips them in Bedrock mode.
 */
@Mixin(net.minecraft.class_1702.class)
public abstract class SaturationRegenMixin {

    /**
     * Skips the saturation-based heal() call in method_7588.
     */
    @Redirect(
            method = "method_7588(Lnet/minecraft/class_1657;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1657;method_6025(F)V",
                    ordinal = 0),
            require = 0
    )
    private void noFastSaturationHealLegacy(net.minecraft.class_1657 player, float amount) {
        // With the flag on, the heal is dropped; otherwise the original call runs unchanged.
        // ordinal = 0 leaves later heal calls in method_7588 alone.
        if (BRIVILIN.isInitialized() && GameplayFlags.STATUS_EFFECTS.isEnabled()) return;
        player.method_6025(amount);
    }

    /**
     * This is the same call site when the call's owner is class_3222. require = 0 lets whichever
     * owner is absent be skipped.
     */
    @Redirect(
            method = "method_7588(Lnet/minecraft/class_1657;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_3222;method_6025(F)V",
                    ordinal = 0),
            require = 0
    )
    private void noFastSaturationHeal(net.minecraft.class_3222 player, float amount) {
        if (BRIVILIN.isInitialized() && GameplayFlags.STATUS_EFFECTS.isEnabled()) return;
        player.method_6025(amount);
    }

    /**
     * Skips the exhaustion added by the saturation-based regen path.
     */
    @Redirect(
            method = "method_7588(Lnet/minecraft/class_1657;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1702;method_7583(F)V",
                    ordinal = 0),
            require = 0
    )
    private void noFastSaturationExhaustion(net.minecraft.class_1702 hunger, float amount) {
        // Drops only the first method_7583 call, under the same flag as the heal.
        if (BRIVILIN.isInitialized() && GameplayFlags.STATUS_EFFECTS.isEnabled()) return;
        hunger.method_7583(amount);
    }
}
