package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockBossMobAI;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.boss.wither.WitherBoss;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Adjusts the wither's natural regeneration.
 * ModifyArg intercepts the heal() call in mobTick and replaces the amount healed.
 */
@Mixin(WitherBoss.class)
public abstract class WitherRegenMixin {

    /**
     * Replaces the amount passed to heal(F) in mobTick.
     */
    @Unique
    private static final BedrockBossMobAI j2b$bossAI = new BedrockBossMobAI();

    /**
     * Applies to the second heal(F) call in mobTick, the natural regeneration; the first fills the
     * new wither up during its invulnerable charge-up.
     */
    @ModifyArg(method = "mobTick", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/entity/boss/wither/WitherBoss;heal(F)V", ordinal = 1))
    private float noRegen(float amount) {
        if (!BRIVILIN.isInitialized()) return amount;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return amount;
        // The vanilla amount is ignored once both gates pass.
        return j2b$bossAI.getWitherRegenAmount();
    }
}
