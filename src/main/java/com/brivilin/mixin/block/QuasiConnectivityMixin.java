package com.brivilin.mixin.block;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.SignalGetter;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the piston's extend check so quasi-connectivity is not used. The result is true only when the
 * piston is not extended and either the piston itself or the block in the given direction receives a
 * neighbor signal.
 */
@Mixin(PistonBaseBlock.class)
public abstract class QuasiConnectivityMixin {

    /**
     * Cancelling at HEAD means none of the original check runs while the flags are on.
     */
    @Inject(method = "shouldExtend", at = @At("HEAD"), cancellable = true)
    private void onShouldExtend(SignalGetter view, BlockPos pos, Direction direction,
            CallbackInfoReturnable<Boolean> cir) {
        if (!BRIVILIN.isInitialized()) {
            return;
        }
        if (!GameplayFlags.REDSTONE.isEnabled()) {
            return;
        }
        BlockState state = view.getBlockState(pos);
        boolean extended = state.getValue(PistonBaseBlock.EXTENDED);
        // Power reaching the piston itself or the block at pos.relative(direction) is enough, and
        // no other position is checked.
        boolean directlyPowered = view.hasNeighborSignal(pos)
                || view.hasNeighborSignal(pos.relative(direction));
        // An extended piston always gets false here, even while it is powered.
        cir.setReturnValue(!extended && directlyPowered);
    }
}
