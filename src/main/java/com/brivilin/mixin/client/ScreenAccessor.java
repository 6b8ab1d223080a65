package com.brivilin.mixin.client;

import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invoker for Screen.addRenderableWidget.
 * Used by the screen mixins that need to add widgets.
 */
@Mixin(Screen.class)
public interface ScreenAccessor {

    /**
     * addRenderableWidget is protected on Screen. This invoker lets mixins register a widget for
     * drawing, input and narration, and the type bound repeats that method's signature.
     */
    @Invoker("addRenderableWidget")
    <T extends GuiEventListener & Renderable & NarratableEntry> T invokeAddDrawableChild(T widget);
}
