/*
 * Adds the same mode-cycling button to the Edit World screen, bound to the shared
 * BedrockWorldMode. The button's text is recomputed from getMode right after each cycleMode call,
 * so it always shows the mode that call produced.
 */
package com.brivilin.mixin.client;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.BedrockWorldMode;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.worldselection.EditWorldScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds a "Bedrockify" toggle to the Edit World screen.
 */
@Mixin(EditWorldScreen.class)
public abstract class EditWorldScreenMixin {

    @Unique private Button j2b$bedrockifyButton;

    @Inject(method = "init", at = @At("TAIL"))
    private void onInit(final CallbackInfo ci) {
        final EditWorldScreen self = (EditWorldScreen)(Object) this;
        final BedrockWorldMode mode = BRIVILIN.getBedrockWorldMode();

        // Placed at x = width - 140 with width 136, which leaves a 4-pixel margin on the right.
        j2b$bedrockifyButton = Button.builder(j2b$label(mode.getMode()), button -> {
            mode.cycleMode();
            button.setMessage(j2b$label(mode.getMode()));
        }).bounds(self.width - 140, 4, 136, 20).build();

        ((ScreenAccessor) self).invokeAddDrawableChild(j2b$bedrockifyButton);
    }

    @Unique
    private static Component j2b$label(final BedrockWorldMode.Mode mode) {
        // This switch handles the three modes with the same color codes as the create screen's
        // label.
        return switch (mode) {
            case JAVA    -> Component.literal("\u00A77Bedrockify: OFF");
            case BEDROCK -> Component.literal("\u00A7aBedrockify: ON");
            case FULL    -> Component.literal("\u00A7bBedrockify: COMPLETE");
        };
    }
}
