package com.brivilin.mixin.block;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.level.block.entity.BeaconBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Shortens beacon status effect duration by lowering its base constant by one.
 */
@Mixin(BeaconBlockEntity.class)
public abstract class BeaconDurationMixin {

    @ModifyConstant(method = "applyPlayerEffects", constant = @Constant(intValue = 9))
    private static int shortenBeaconDuration(int original) {
        // The matched constant is left unchanged until BRIVILIN is initialized and block updates are
        // enabled.
        if (!BRIVILIN.isInitialized() || !GameplayFlags.BLOCK_UPDATES.isEnabled()) {
            return original;
        }
        // Every matched 9 in applyPlayerEffects becomes 8.
        return original - 1;
    }
}
