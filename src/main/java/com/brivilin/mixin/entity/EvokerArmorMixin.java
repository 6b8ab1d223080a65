/*
 * After an evoker is constructed, overwrites the base value of its armor attribute with a number
 * from a shared BedrockHostileMobAI, provided the mod is initialized and the entity-behaviour flag
 * is on. Only the base value changes, so attribute modifiers still apply on top of it.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.illager.Evoker;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Evoker.class)
public abstract class EvokerArmorMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * Sets the evoker's base armor to the Bedrock value.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void addArmor(EntityType<? extends Evoker> type, Level world, CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;
        // The flag is read only here at construction, so toggling it later does not change the
        // base armor this hook already set on existing evokers.
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return;

        ((Evoker) (Object) this).getAttribute(Attributes.ARMOR)
                .setBaseValue(j2b$hostileAI.getEvokerArmorPoints());
    }
}
