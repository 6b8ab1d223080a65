/*
 * Lets the shared villager settings choose how many trades each level adds when a villager's
 * offers are filled.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockVillagerAI;

import net.minecraft.world.entity.npc.villager.Villager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(Villager.class)
public abstract class VillagerTradesPerLevelMixin {

    @Unique
    private static final BedrockVillagerAI j2b$villagerAI = new BedrockVillagerAI();

    /**
     * The number of trades each level adds in fillRecipes (the constant 2), made adjustable through ModifyConstant.
     */
    @ModifyConstant(method = "fillRecipes", constant = @Constant(intValue = 2))
    private int bedrockTradesPerLevel(int original) {
        if (!BRIVILIN.isInitialized()) return original;
        // The settings receive the vanilla value and return the count to use, so they can either
        // keep it or replace it.
        return j2b$villagerAI.getTradesPerLevel(original);
    }
}
