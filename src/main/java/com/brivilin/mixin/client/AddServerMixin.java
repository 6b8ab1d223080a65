/*
 * Adds a numeric port box under the address field of the add/edit server dialog and folds its
 * value into the address when the dialog confirms. onInit builds the box at the end of init and
 * prefills it with the port already in the address, or with the server manager's default port.
 * applyPortToAddress runs at the start of addAndClose. It appends ":port" only when the typed text
 * parses, lies in 1–65535 and the address has no colon. j2b$portFromAddress parses the prefill.
 */
package com.brivilin.mixin.client;

import com.brivilin.BRIVILIN;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ManageServerScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts {@link ManageServerScreen} (add/edit server dialog) to add:
 *   - A "Port" input field below the Server Address field.
 *   - On confirm, appends ":<port>" to the address before storing it,
 *     unless the address already contains a colon.
 */
@Mixin(ManageServerScreen.class)
public abstract class AddServerMixin {

    @Shadow private EditBox        addressField;
    @Shadow private Button          addButton;
    @Shadow @Final protected Font  font;

    @Unique private EditBox portField;

    @Inject(method = "init", at = @At("TAIL"))
    private void onInit(final CallbackInfo ci) {
        final ManageServerScreen self = (ManageServerScreen)(Object) this;
        final int defaultPort = BRIVILIN.getServerManager().getDefaultPort();

        portField = new EditBox(font, self.width / 2 - 100, 146, 200, 20,
                Component.literal("Server Port"));
        portField.setMaxLength(5);
        portField.setHint(Component.literal("Port (default " + defaultPort + ")"));
        portField.setResponder(s -> {
            // Every non-digit is stripped, so "19a3" becomes "193". A length of 5 still lets 99999
            // through, which the range check at confirm rejects.
            if (!s.matches("\\d*")) portField.setValue(s.replaceAll("[^0-9]", ""));
            updateAddButton();
        });

        // "host:19133" prefills 19133, while "host", "host:" or "host:abc" prefill the default
        // port.
        portField.setValue(String.valueOf(j2b$portFromAddress(addressField.getValue(), defaultPort)));
        ((ScreenAccessor) self).invokeAddDrawableChild(portField);
    }

    @Inject(method = "addAndClose", at = @At("HEAD"))
    private void applyPortToAddress(final CallbackInfo ci) {
        final String address = addressField.getValue();
        // portField is null if the init hook never ran, and this path then leaves the address
        // alone.
        final String portText = portField != null ? portField.getValue().trim() : "";
        if (portText.isEmpty()) return;
        int portNum;
        try { portNum = Integer.parseInt(portText); } catch (final NumberFormatException e) { return; }
        if (portNum < 1 || portNum > 65535) return;
        // An address that already holds a colon, from a port or an IPv6 literal, is stored
        // unchanged. A port prefilled from the address is therefore never appended a second time.
        if (address.contains(":")) return;
        addressField.setValue(address + ":" + portNum);
    }

    /**
     * Placeholder body: Mixin binds calls here to the screen's own updateAddButton.
     */
    @Shadow
    private void updateAddButton() { /* shadowed */ }

    @Unique
    private static int j2b$portFromAddress(final String address, final int defaultPort) {
        if (address == null) return defaultPort;
        final int idx = address.lastIndexOf(':');
        if (idx < 0 || idx == address.length() - 1) return defaultPort;
        try {
            return Integer.parseInt(address.substring(idx + 1));
        } catch (final NumberFormatException e) {
            return defaultPort;
        }
    }
}
