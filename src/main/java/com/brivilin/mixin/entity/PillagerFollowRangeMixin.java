/*
 * Replaces a pillager's follow-range base value right after construction with what
 * BedrockHostileMobAI computes from the current base. This is skipped unless BRIVILIN is
 * initialized and the entity behavior flag is on.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.illager.Pillager;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Pillager.class)
public abstract class PillagerFollowRangeMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * Runs once per instance after the constructor body, so the rewritten base is what the rest of
     * the entity's setup sees.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void bedrockPillagerRange(EntityType<? extends Pillager> type, Level world, CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return;

        AttributeInstance attr = ((Pillager) (Object) this).getAttribute(Attributes.FOLLOW_RANGE);
        // A null follow-range attribute means the step is skipped.
        if (attr != null) {
            attr.setBaseValue(j2b$hostileAI.getPillagerFollowRange(attr.getBaseValue()));
        }
    }
}
