/*
 * Changes a zombified piglin's base movement speed once, at the end of its constructor, when the
 * mod is initialized and the entity-behaviour flag is on. The shared hostile-mob settings receive
 * the vanilla base value and return the value to store, so they can scale it or replace it.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.ZombifiedPiglin;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adjusts a zombified piglin's movement speed at construction.
 */
@Mixin(ZombifiedPiglin.class)
public abstract class ZombifiedPiglinSpeedMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * At TAIL the attribute map built by the constructor holds the default speed, and that default
     * is what gets passed to the settings.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void bedrockZombifiedPiglinSpeed(EntityType<? extends ZombifiedPiglin> type, Level world, CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return;
        AttributeInstance attr = ((ZombifiedPiglin) (Object) this).getAttribute(Attributes.MOVEMENT_SPEED);
        // A piglin without a MOVEMENT_SPEED attribute is skipped rather than failing.
        if (attr != null) attr.setBaseValue(j2b$hostileAI.getZombifiedPiglinSpeed(attr.getBaseValue()));
    }
}
