package com.brivilin.mixin.client;

import com.brivilin.BRIVILIN;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts the Minecraft client's play-phase network handler and records
 * whether Bedrock gameplay mode is active when a world is joined.
 */
@Mixin(ClientPacketListener.class)
public abstract class ClientPlayNetworkHandlerMixin {

    /**
     * One flag per listener instance, so each connection starts as false until the join packet
     * arrives.
     */
    @Unique private boolean j2b$bedrockModeActive = false;

    /**
     * Called once the server has accepted the login and we enter the play phase.
     */
    @Inject(method = "onGameJoin", at = @At("TAIL"))
    private void onGameJoin(final ClientboundLoginPacket packet, final CallbackInfo ci) {
        // Before the mod is initialized the flag stays false.
        if (!BRIVILIN.isInitialized()) return;
        // This is a snapshot taken at join; cycling the mode later does not update it.
        j2b$bedrockModeActive = BRIVILIN.getBedrockWorldMode().isEnabled();
        if (j2b$bedrockModeActive) {
            BRIVILIN.getLogger().info("Bedrock gameplay mode active in this world");
        }
    }
}
