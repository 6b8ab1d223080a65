package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.class_1297;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Lowers the void threshold by 18 blocks.
 *
 * <p>This mixin redirects the world bottom lookup ({@code method_31607})
 * inside {@code Entity.method_31473()} to {@code bottom - 18}, moving the
 * void line down.
 *
 * <p>Gated with {@link GameplayFlags#PHYSICS}. When disabled, vanilla
 * threshold is returned unchanged.
 */
@Mixin(class_1297.class)
public abstract class VoidDepthMixin {

    @Redirect(method = "method_31473()V",
              at = @At(value = "INVOKE",
                       target = "Lnet/minecraft/class_1937;method_31607()I"))
    private int deepenVoidThreshold(class_1937 world) {
        // The original lookup always runs, so the gated-off paths return exactly the vanilla
        // value.
        int bottom = world.method_31607();
        if (!BRIVILIN.isInitialized()) return bottom;
        if (!GameplayFlags.PHYSICS.isEnabled()) return bottom;
        // For example, a bottom of -64 gives -82.
        return bottom - 18;
    }
}
