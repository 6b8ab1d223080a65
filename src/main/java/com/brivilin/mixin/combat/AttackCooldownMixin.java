package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.combat.BedrockAttackCooldown;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class AttackCooldownMixin {
    private static final BedrockAttackCooldown COOLDOWN = new BedrockAttackCooldown();

    /**
     * Replaces vanilla's attack cooldown progress with the Bedrock-emulated value.
     *
     * <p>Target: {@code Player#getAttackCooldownProgress(float)}
     * <p>Injection: inject at {@code RETURN}, replace return value with Bedrock-emulated progress.
     * 
     * <p><strong>Note:</strong> No gameplay flag gates this mixin.
     */
    @Inject(method = "getAttackCooldownProgress", at = @At("RETURN"), cancellable = true)
    private void onGetAttackCooldownProgress(float baseTime, CallbackInfoReturnable<Float> cir) {
        if (!BRIVILIN.isInitialized()) return;  // Server not ready
        // Vanilla's computed progress is fed into the Bedrock conversion rather than thrown away,
        // so the result still depends on it.
        float vanillaScale = cir.getReturnValue();
        // Only the return value changes. baseTime is never read here, so the partial-tick value
        // reaches the result only through vanillaScale.
        cir.setReturnValue(COOLDOWN.getAttackCooldownProgress(vanillaScale));
    }
}
