package com.brivilin.mixin.block;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.DiodeBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Disables diode locking entirely. Overriding {@code isLocked} to always return false means a repeater
 * fed from the side by another diode is never frozen in its current state.
 */
@Mixin(DiodeBlock.class)
public abstract class RepeaterLockRemovalMixin {

    @Inject(method = "isLocked", at = @At("RETURN"), cancellable = true)
    private void disableRepeaterLock(LevelReader world, BlockPos pos, BlockState state,
            CallbackInfoReturnable<Boolean> cir) {
        if (!BRIVILIN.isInitialized()) {
            return;
        }
        if (!GameplayFlags.REDSTONE.isEnabled()) {
            return;
        }
        // This replaces any true result, so no diode counts as locked while redstone changes are
        // enabled. Otherwise the original result stands.
        cir.setReturnValue(false);
    }
}
