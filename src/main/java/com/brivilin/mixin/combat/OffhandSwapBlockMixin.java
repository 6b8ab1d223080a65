package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.combat.BedrockOffhandItems;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Blocks server-side offhand swap for non-Bedrock offhand items.
 *
 * <p>This intercepts {@code SWAP_ITEM_WITH_OFFHAND} packets and cancels them when the mainhand
 * item is not allowed in the Bedrock offhand.
 *
 * <h3>Target method</h3>
 * {@code ServerGamePacketListenerImpl#onPlayerAction(ServerboundPlayerActionPacket)}
 *
 * <h3>Integration point</h3>
 * Inject at {@code HEAD}, cancel action packet handling for matching action.
 *
 * <h3>Downstream dependencies</h3>
 * Pairs with {@link OffhandRestrictionMixin}, which handles slot-level insertion.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class OffhandSwapBlockMixin {

    @Unique
    private static final BedrockOffhandItems j2b$offhand = new BedrockOffhandItems();

    @Inject(
            method = "onPlayerAction",
            at = @At("HEAD"),
            cancellable = true
    )
    private void blockDisallowedOffhandSwap(ServerboundPlayerActionPacket packet, CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;
        // This path is gated by COMBAT while the slot restriction is not, so the two behave
        // differently when COMBAT is off.
        if (!GameplayFlags.COMBAT.isEnabled()) return;

        // All other player actions pass through untouched.
        if (packet.getAction() != ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND) return;

        ServerGamePacketListenerImpl self = (ServerGamePacketListenerImpl)(Object)this;
        ServerPlayer player = self.player;
        // A listener with no player attached is left to vanilla handling.
        if (player == null) return;

        // The mainhand item is the one that would move into the offhand, so only it is checked.
        if (!j2b$offhand.isBedrockOffhandAllowedItem(player.getMainHandItem().getItem())) {
            // Cancelling at HEAD drops the whole packet, so the server never performs the swap.
            ci.cancel();
        }
    }
}
