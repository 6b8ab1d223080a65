/*
 * Extends the multiplayer screen with a Bedrock/Java toggle, an info panel and a redirected join
 * path, all keyed on BedrockServerManager.isBedrockMode. onInit adds the toggle button and a
 * text-only widget at the end of init. interceptConnect runs before the screen's connect. In
 * Bedrock mode it cancels the Java join and passes the resolved candidate endpoints and the player
 * name to the network manager. Java mode, an uninitialized mod or a server without an address fall
 * through to the normal join.
 */
package com.brivilin.mixin.client;

import com.brivilin.BRIVILIN;
import com.brivilin.core.util.ServerAddressResolver;
import com.brivilin.presentation.server.BedrockServerManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts the multiplayer {@link JoinMultiplayerScreen} to add Bedrock
 * server support.
 *
 * <p>Adds:
 * <ul>
 *   <li>A button at the top of the screen toggling between Bedrock and Java servers.</li>
 *   <li>An info label shown while Bedrock mode is on.</li>
 *   <li>While Bedrock mode is on, joining a server routes to the Bedrock
 *       network client instead of the standard Java handshake.</li>
 * </ul>
 */
@Mixin(JoinMultiplayerScreen.class)
public abstract class ServerListMixin {

    @Unique private Button j2b$bedrockToggle;

    @Inject(method = "init", at = @At("TAIL"))
    private void onInit(final CallbackInfo ci) {
        final JoinMultiplayerScreen self = (JoinMultiplayerScreen)(Object) this;
        final BedrockServerManager mgr = BRIVILIN.getServerManager();

        // Each click flips the manager's mode and then relabels the button from the new state.
        j2b$bedrockToggle = Button.builder(j2b$label(mgr), button -> {
            mgr.toggleBedrockMode();
            button.setMessage(j2b$label(mgr));
        }).bounds(self.width - 134, 4, 130, 20).build();

        ((ScreenAccessor) self).invokeAddDrawableChild(j2b$bedrockToggle);

        // The widget carries no text of its own and reads the mode on every render, so the panel
        // appears or disappears as soon as the toggle changes it. Its three lines are drawn at y
        // 28, 40 and 52 at a fixed x of width - 150.
        final AbstractWidget statusLabel = new AbstractWidget(self.width - 150, 28, 220, 40, Component.literal("")) {
            @Override
            protected void extractWidgetRenderState(final GuiGraphicsExtractor context,
                                                    final int mouseX, final int mouseY, final float delta) {
                if (!BRIVILIN.getServerManager().isBedrockMode()) return;
                int y = 28;
                context.text(Minecraft.getInstance().font, Component.literal("Bedrock servers (RakNet/UDP)"), self.width - 150, y, 0xFF55FF55, true);
                y += 12;
                context.text(Minecraft.getInstance().font, Component.literal("Ports tried: 19132, 19133"), self.width - 150, y, 0xFFAAAAAA, true);
                y += 12;
                context.text(Minecraft.getInstance().font, Component.literal("Enter host[:port] or [ipv6]:port"), self.width - 150, y, 0xFFAAAAAA, true);
            }

            // Left empty, so the panel gives screen narration no text.
            @Override
            protected void updateWidgetNarration(final NarrationElementOutput builder) {
            }
        };
        ((ScreenAccessor) self).invokeAddDrawableChild(statusLabel);
    }

    @Unique
    private static Component j2b$label(final BedrockServerManager mgr) {
        return mgr.isBedrockMode()
                ? Component.literal("§a[BE] Bedrock Servers")
                : Component.literal("§7[Java] Java Servers");
    }

    /**
     * Cancellable at HEAD, so this hook can stop the Java connection before any of it starts.
     */
    @Inject(method = "connect", at = @At("HEAD"), cancellable = true)
    private void interceptConnect(final ServerData server, final CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;
        final BedrockServerManager mgr = BRIVILIN.getServerManager();
        if (!mgr.isBedrockMode()) return;

        // A server with no address keeps the normal connect path, because this check comes before
        // the cancel.
        if (server == null || server.ip == null) return;

        // From here on, the Java handshake never runs for this join.
        ci.cancel();

        // The name "Steve" is used when the client has no user.
        final String username = Minecraft.getInstance().getUser() != null
                ? Minecraft.getInstance().getUser().getName() : "Steve";

        // The preferred endpoint is only logged.
        final ServerAddressResolver.Endpoint endpoint = mgr.preferred(server.ip);
        BRIVILIN.getLogger().info("[J2B] Bedrock join target {}:{} (from '{}') as {}",
                endpoint.host(), endpoint.port(), server.ip, username);

        // The connection attempt gets the full candidate list from resolve, so the network manager
        // can try more than the single logged endpoint.
        BRIVILIN.getNetworkManager().connectCandidates(mgr.resolve(server.ip), username);
    }
}
