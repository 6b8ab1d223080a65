/*
 * Adds a button to the top-right of the Create World screen that cycles the shared
 * BedrockWorldMode and shows its current setting. The label is rebuilt from getMode after each
 * cycleMode call, so the button text follows whatever mode the cycle left.
 */
package com.brivilin.mixin.client;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.BedrockWorldMode;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a "Bedrockify" toggle button to the Create World screen.
 */
@Mixin(CreateWorldScreen.class)
public abstract class CreateWorldScreenMixin {

    @Unique private Button j2b$bedrockifyButton;

    @Inject(method = "init", at = @At("TAIL"))
    private void onInit(final CallbackInfo ci) {
        final CreateWorldScreen self = (CreateWorldScreen)(Object) this;
        final BedrockWorldMode mode  = BRIVILIN.getBedrockWorldMode();

        // The 136-pixel-wide button ends 4 pixels from the right edge, because its x is width -
        // 140.
        j2b$bedrockifyButton = Button.builder(j2b$label(mode.getMode()), button -> {
            mode.cycleMode();
            button.setMessage(j2b$label(mode.getMode()));
        }).bounds(self.width - 140, 4, 136, 20).build();

        ((ScreenAccessor) self).invokeAddDrawableChild(j2b$bedrockifyButton);
    }

    @Unique
    private static Component j2b$label(final BedrockWorldMode.Mode mode) {
        // The switch covers all three modes. Each label begins with a section-sign color code:
        // gray for off, green for on, aqua for complete.
        return switch (mode) {
            case JAVA    -> Component.literal("\u00A77Bedrockify: OFF");
            case BEDROCK -> Component.literal("\u00A7aBedrockify: ON");
            case FULL    -> Component.literal("\u00A7bBedrockify: COMPLETE");
        };
    }
}
