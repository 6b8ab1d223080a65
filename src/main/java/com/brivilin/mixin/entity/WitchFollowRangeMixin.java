/*
 * Changes how far a witch looks for targets by rewriting the base value of its FOLLOW_RANGE
 * attribute once, when the constructor finishes. The shared hostile-mob settings receive the
 * vanilla base and return the value to store, so they can scale it or replace it.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adjusts a witch's target detection range (FOLLOW_RANGE) at construction.
 */
@Mixin(Witch.class)
public abstract class WitchFollowRangeMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * At TAIL the attributes already exist with their default base values, and the new value is
     * written over them.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void bedrockWitchDetectionRange(EntityType<? extends Witch> type, Level world, CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return;
        AttributeInstance attr = ((Witch) (Object) this).getAttribute(Attributes.FOLLOW_RANGE);
        // A witch without a FOLLOW_RANGE attribute is left untouched rather than failing.
        if (attr != null) attr.setBaseValue(j2b$hostileAI.getWitchFollowRange(attr.getBaseValue()));
    }
}
