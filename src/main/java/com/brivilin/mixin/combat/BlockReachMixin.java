package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Handles Bedrock-style block interaction reach override.
 *
 * <p>Overrides block range to 5.0 blocks.
 *
 * <h3>Target method</h3>
 * {@code net.minecraft.world.entity.player.Player#getBlockInteractionRange()}
 *
 * <h3>Integration point</h3>
 * Inject at {@code RETURN}, use {@code setReturnValue(5.0)}.
 */
@Mixin(Player.class)
public abstract class BlockReachMixin {

    /**
     * Overrides getBlockInteractionRange return value to 5.0 blocks.
     * 
     * <p>Guarded by {@link GameplayFlags#MOVEMENT}.
     */
    @Inject(
        method = "getBlockInteractionRange",
        at = @At("RETURN"),
        cancellable = true
    )
    private void extendBlockReach(CallbackInfoReturnable<Double> cir) {
        if (!BRIVILIN.isInitialized()) return;  // Server not ready
        // Reach is gated by the MOVEMENT flag, not COMBAT; turning MOVEMENT off restores vanilla
        // range.
        if (!GameplayFlags.MOVEMENT.isEnabled()) return; // Movement behavior disabled
        // The fixed 5.0 replaces whatever vanilla computed, so nothing that feeds vanilla's range
        // affects the result while the flag is on.
        cir.setReturnValue(5.0);
    }
}
