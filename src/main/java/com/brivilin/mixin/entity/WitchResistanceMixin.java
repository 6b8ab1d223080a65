/*
 * Makes the witch's magic damage factor settable from the shared hostile-mob settings.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.monster.Witch;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Replaces the magic damage factor constant 0.15 in the witch's modifyAppliedDamage.
 */
@Mixin(Witch.class)
public abstract class WitchResistanceMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    @ModifyConstant(method = "modifyAppliedDamage", constant = @Constant(floatValue = 0.15F))
    private float bedrockResistance(float original) {
        if (!BRIVILIN.isInitialized()) return original;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return original;
        // The settings do not see the original value. Once the mod is initialized and the flag is
        // on, the vanilla 0.15 is discarded and the settings' factor is used as it is.
        return j2b$hostileAI.getWitchMagicResistanceFactor();
    }
}
