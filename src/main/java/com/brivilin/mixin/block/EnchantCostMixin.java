/*
 * Passes every enchanting table cost through BedrockEnchanting's adjustEnchantCost after the menu
 * has filled its costs array. This happens only when BRIVILIN is initialized and the block-updates
 * flag is on.
 */
package com.brivilin.mixin.block;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.items.enchanting.BedrockEnchanting;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adjusts enchanting table costs through {@link BedrockEnchanting}. Costs are adjusted after the menu
 * has computed all three enchant slots.
 */
@Mixin(EnchantmentMenu.class)
public abstract class EnchantCostMixin {

    @Inject(method = "method_17411", at = @At("TAIL"))
    private void reduceEnchantCost(ItemStack stack, Level world, BlockPos pos, CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) {
            return;
        }
        if (!GameplayFlags.BLOCK_UPDATES.isEnabled()) {
            return;
        }

        BedrockEnchanting enchanting = BedrockEnchanting.getInstance();
        // Casting through Object treats this mixin as the EnchantmentMenu it is merged into, which
        // gives access to its costs field.
        EnchantmentMenu self = (EnchantmentMenu) (Object) this;
        // Each entry is rewritten in place at TAIL, so the menu holds the adjusted values from
        // then on. The loop follows the array's length.
        for (int i = 0; i < self.costs.length; i++) {
            self.costs[i] = enchanting.adjustEnchantCost(self.costs[i]);
        }
    }
}
