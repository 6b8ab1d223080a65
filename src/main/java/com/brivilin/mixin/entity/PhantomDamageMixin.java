/*
 * Overrides the value a phantom's onSizeChanged passes to setBaseValue with one computed from the
 * phantom's current size by BedrockHostileMobAI. The original value is discarded in that case.
 * With BRIVILIN uninitialized or the entity behavior flag off, the original value passes through.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.monster.Phantom;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(Phantom.class)
public abstract class PhantomDamageMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * With no ordinal given, every matching setBaseValue call inside onSizeChanged is rewritten
     * this way.
     */
    @ModifyArg(method = "onSizeChanged",
               at = @At(value = "INVOKE",
                        target = "Lnet/minecraft/world/entity/ai/attributes/AttributeInstance;setBaseValue(D)V"))
    private double bedrockPhantomDamage(double baseValue) {
        if (!BRIVILIN.isInitialized()) return baseValue;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return baseValue;

        return j2b$hostileAI.getPhantomDamage(((Phantom) (Object) this).getPhantomSize());
    }
}
