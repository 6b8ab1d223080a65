package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;

import net.minecraft.class_1335;
import net.minecraft.class_1380;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Bedrock: scales the strafing movement of the bow attack goal; a scale of zero
 * makes the archer stand still while shooting.
 */
@Mixin(class_1380.class)
public abstract class SkeletonBowStrafeMixin {
    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * Every move call made by this goal's tick method passes through here.
     */
    @Redirect(method = "method_6268()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1335;method_6243(FF)V"))
    private void j2b$stopsToShoot(class_1335 control, float forward, float strafe) {
        // Before initialization the scale is 1, which passes vanilla values unchanged.
        float scale = BRIVILIN.isInitialized() ? j2b$hostileAI.getSkeletonBowStrafeScale() : 1.0f;
        // At zero the call is skipped entirely rather than made with zero arguments.
        if (scale == 0.0f) {
            return;
        }
        control.method_6243(forward * scale, strafe * scale);
    }
}
