/*
 * Halves the experience level cost an anvil shows, right after the menu recomputes its result, but
 * only once BRIVILIN is initialized and the block-updates flag is on. The new value overwrites the
 * menu's levelCost slot in place.
 */
package com.brivilin.mixin.block;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.DataSlot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Halves anvil repair, rename, and combine costs after the anvil updates.
 */
@Mixin(AnvilMenu.class)
public abstract class AnvilCostMixin {

    @Shadow
    private DataSlot levelCost;

    @Inject(method = "updateResult", at = @At("TAIL"))
    private void halveAnvilCost(CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) {
            return;
        }
        if (!GameplayFlags.BLOCK_UPDATES.isEnabled()) {
            return;
        }
        // Integer division rounds down and the floor keeps every result at least 1; for example 7
        // becomes 3 and 1 stays 1.
        levelCost.set(Math.max(1, levelCost.get() / 2));
    }
}
