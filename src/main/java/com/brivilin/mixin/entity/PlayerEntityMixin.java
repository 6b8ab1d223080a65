package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.combat.BedrockCombat;
import com.brivilin.gameplay.movement.BedrockMovement;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2680;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * These are player hooks for attack gating, per-tick movement, block breaking speed and movement
 * speed. Each one checks its own GameplayFlags entry.
 */
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {

    @Unique
    private static final BedrockCombat j2b$combat = new BedrockCombat();

    @Unique
    private static final BedrockMovement j2b$movement = new BedrockMovement();

    /**
     * Cancel attacks that the Bedrock combat rules do not allow.
     */
    @Inject(method = "method_7324(Lnet/minecraft/class_1297;)V", at = @At("HEAD"), cancellable = true)
    private void onAttack(class_1297 target, CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.COMBAT.isEnabled()) return;

        class_1657 self = (class_1657) (Object) this;
        // Cancelling at HEAD skips the whole attack method, including the lookup that
        // SweepAttackMixin redirects inside it.
        if (!j2b$combat.canAttack(self, target)) {
            ci.cancel();
        }
    }

    /**
     * Apply Bedrock movement modifications every tick.
     */
    @Inject(method = "method_5773()V", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.MOVEMENT.isEnabled()) return;

        class_1657 self = (class_1657) (Object) this;
        // This runs after the vanilla tick logic, on every tick.
        j2b$movement.applyMovement(self);
    }

    /**
     * Block breaking speed hook; the multiplier currently leaves the value unchanged.
     */
    @Inject(method = "method_7351(Lnet/minecraft/class_2680;)F",
            at = @At("RETURN"), cancellable = true)
    private void onGetBlockBreakingSpeed(class_2680 state, CallbackInfoReturnable<Float> cir) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.BLOCK_UPDATES.isEnabled()) return;
        // Multiplying by 1.0f returns the same value.
        cir.setReturnValue(cir.getReturnValue() * 1.0f);
    }

    /**
     * Modify movement speed to match Bedrock values.
     */
    @Inject(method = "method_6029()F", at = @At("RETURN"), cancellable = true)
    private void onGetMovementSpeed(CallbackInfoReturnable<Float> cir) {
        // The sprint and sneak factors are gated separately and can both apply. The speed already
        // holds vanilla's sprint modifier, so 0.13 while sprinting and sneaking gives 0.13 × 0.7 = 0.091.
        if (!BRIVILIN.isInitialized()) return;

        class_1657 self = (class_1657) (Object) this;
        float speed = cir.getReturnValue();

        if (GameplayFlags.SPRINTING.isEnabled() && self.method_5624()) {
            speed *= 1.3f / 1.3f; // Bedrock sprint speed over the vanilla sprint modifier already in it
        }

        if (GameplayFlags.SNEAKING.isEnabled() && self.method_5715()) {
            speed *= 0.7f; // Bedrock sneak speed
        }

        cir.setReturnValue(speed);
    }
}
