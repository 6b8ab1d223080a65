/*
 * Recomputes a diode's side input level after the original method returns it, taking the stronger
 * of its two sides. Any PoweredBlock neighbour counts as 0. This runs only when BRIVILIN is
 * initialized, the redstone flag is on and the original level is positive. The helper
 * j2b$sidePower reads one side at a time, and the larger of the two replaces the original result.
 */
package com.brivilin.mixin.block;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.SignalGetter;
import net.minecraft.world.level.block.DiodeBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.PoweredBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Ignores redstone blocks placed next to a diode's side inputs when computing the side input level.
 */
@Mixin(DiodeBlock.class)
public abstract class ComparatorSideInputMixin {

    @Shadow
    protected abstract boolean getSideInputFromGatesOnly();

    @Inject(method = "getMaxInputLevelSides", at = @At("RETURN"), cancellable = true)
    private void ignoreRedstoneBlockSides(SignalGetter view, BlockPos pos, BlockState state,
            CallbackInfoReturnable<Integer> cir) {
        if (!BRIVILIN.isInitialized()) {
            return;
        }
        if (!GameplayFlags.REDSTONE.isEnabled()) {
            return;
        }
        // With no side input at all there is nothing to filter, so the extra block lookups are
        // skipped.
        if (cir.getReturnValue() <= 0) {
            return;
        }

        Direction facing = state.getValue(HorizontalDirectionalBlock.FACING);
        boolean gateOnly = getSideInputFromGatesOnly();

        // The sides are the facing rotated each way; facing north checks east and west. If one
        // side holds a redstone block and the other a repeater at 7, the level becomes 7.
        int clockwisePower = j2b$sidePower(view, pos, facing.getClockWise(), gateOnly);
        int counterClockwisePower = j2b$sidePower(view, pos, facing.getCounterClockWise(), gateOnly);
        cir.setReturnValue(Math.max(clockwisePower, counterClockwisePower));
    }

    private static int j2b$sidePower(SignalGetter view, BlockPos pos, Direction side, boolean gateOnly) {
        BlockPos sidePos = pos.relative(side);
        BlockState sideState = view.getBlockState(sidePos);

        // A PoweredBlock on this side contributes nothing, whatever signal it emits.
        if (sideState.getBlock() instanceof PoweredBlock) {
            return 0;
        }

        // gateOnly is passed through, so the diode's own rule about which neighbours may feed its
        // sides still applies.
        return view.getControlInputSignal(sidePos, side, gateOnly);
    }
}
