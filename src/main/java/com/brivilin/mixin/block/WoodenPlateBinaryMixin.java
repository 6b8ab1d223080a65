/*
 * Raises any positive weak power from a pressure plate to 15 when its block set's sensitivity is
 * EVERYTHING. This is gated on BRIVILIN initialization and the redstone flag. Plates with other
 * sensitivities keep their graded output.
 */
package com.brivilin.mixin.block;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.BasePressurePlateBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes pressure plates whose block set detects everything output a full 15 signal whenever they output
 * any signal at all.
 */
@Mixin(BasePressurePlateBlock.class)
public abstract class WoodenPlateBinaryMixin {

    /**
     * This is shadowed from the plate class, and its sensitivity decides which plates are changed.
     */
    @Shadow @Final protected BlockSetType blockSetType;

    @Inject(method = "getWeakRedstonePower", at = @At("RETURN"), cancellable = true)
    private void woodenPlateAlwaysFull(BlockState state, BlockGetter world, BlockPos pos,
            Direction direction, CallbackInfoReturnable<Integer> cir) {
        if (!BRIVILIN.isInitialized()) {
            return;
        }
        if (!GameplayFlags.REDSTONE.isEnabled()) {
            return;
        }

        // Zero stays zero, so an unpressed plate is never switched on.
        if (cir.getReturnValue() <= 0) {
            return;
        }
        // A plate with EVERYTHING sensitivity that reports 1 now reports 15. A null block set is
        // skipped rather than dereferenced.
        if (this.blockSetType != null
                && this.blockSetType.pressurePlateSensitivity() == BlockSetType.PressurePlateSensitivity.EVERYTHING) {
            cir.setReturnValue(15);
        }
    }
}
