package com.brivilin.mixin.client;

import com.brivilin.BRIVILIN;
import com.brivilin.Constants;
import com.brivilin.core.config.ConfigCategory;
import com.brivilin.protocol.network.NetworkClient;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Renders the BRIVILIN status overlay into the in-game HUD.
 *
 * <p>Shows:
 *   - A small "Bedrock" label in the top-left when Bedrock gameplay mode is active.
 *   - The active Bedrock connection's host in green text.
 *   - Optionally, a coordinates box when {@code ui.coordinates_box = true}.
 */
@Mixin(Gui.class)
public abstract class InGameHudMixin {

    @Unique private int j2b$pingTicks = 0;

    @Inject(method = "render", at = @At("TAIL"))
    private void onRenderHud(final GuiGraphicsExtractor context, final DeltaTracker tickCounter, final CallbackInfo ci) {
        // The overlay is skipped until the mod has finished initializing.
        if (!BRIVILIN.isInitialized()) return;

        final Minecraft client = Minecraft.getInstance();
        // player and level are null outside a world, and the coordinates box dereferences player.
        if (client.player == null || client.level == null) return;

        int x = 2;
        int y = 2;

        // ── Bedrock gameplay label ────────────────────────────────────────────
        if (BRIVILIN.getBedrockWorldMode().isEnabled()) {
            // A 2 px wide, 10 px tall green bar, with the label drawn 4 px to its right.
            context.fill(x, y, x + 2, y + 10, 0xFF55FF55);
            context.text(client.font, Component.literal("Bedrock"), x + 4, y + 1, 0xFF55FF55, true);
        }

        // ── Active Bedrock connection info ────────────────────────────────────
        final NetworkClient connection = BRIVILIN.getNetworkManager().getActiveConnection();
        if (connection != null && connection.isConnected()) {
            // The host line sits 12 px down whether or not the Bedrock label is shown.
            context.text(client.font, Component.literal("§a[Bedrock] " + connection.getHost()), x, y + 12, 0xFF55FF55, true);
        }

        // ── Coordinates box ───────────────────────────────────────────────────
        j2b$renderCoordinatesBox(context, client);
    }

    @Unique
    private void j2b$renderCoordinatesBox(final GuiGraphicsExtractor context, final Minecraft client) {
        // If the config is not loaded, the "ui" category is absent or the key is unset, no box is
        // drawn.
        if (!BRIVILIN.isConfigReady()) return;
        // The coordinates box is toggled in the "ui" config category.
        final ConfigCategory ui = BRIVILIN.getConfig().getCategory(Constants.UI_CONFIG_CATEGORY);
        if (ui == null) return;
        if (!ui.getBoolean("coordinates_box", false)) return;

        final LocalPlayer player = client.player;
        // %.0f rounds to whole blocks, so 12.6 shows as 13 and -0.4 as -0.
        final String coords = String.format("Position: %.0f / %.0f / %.0f",
                player.getX(), player.getY(), player.getZ());

        final int textW = client.font.width(coords);
        final int boxX = 2;
        int boxY = 2;
        // When the Bedrock label occupies the top 10 px, the box moves down 14 px (from y 2 to
        // 16).
        if (BRIVILIN.getBedrockWorldMode().isEnabled()) {
            boxY += 14;
            // The host line at y 14 would cover it, so it moves one more line down (to y 28).
            final NetworkClient connection = BRIVILIN.getNetworkManager().getActiveConnection();
            if (connection != null && connection.isConnected()) boxY += 12;
        }

        // Semi-transparent black background
        context.fill(boxX, boxY, boxX + textW + 8, boxY + 12, 0x80000000);
        context.text(client.font, Component.literal(coords), boxX + 4, boxY + 2, 0xFFFFFFFF, true);
    }
}
