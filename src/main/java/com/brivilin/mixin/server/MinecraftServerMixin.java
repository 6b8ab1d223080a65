package com.brivilin.mixin.server;

import com.brivilin.BRIVILIN;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to MinecraftServer to hook server lifecycle events.
 */
@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin {

    /**
     * Inject at the start of server stopping to clean up BRIVILIN.
     */
    @Inject(method = "method_3782()V", at = @At("HEAD"))
    private void onShutdown(CallbackInfo ci) {
        // Skipped when startup never completed, so there is no instance to clean up. Runs at the
        // head of the stopping method, before the server's own shutdown steps.
        if (BRIVILIN.isInitialized()) {
            BRIVILIN.getInstance().shutdown();
        }
    }
}
