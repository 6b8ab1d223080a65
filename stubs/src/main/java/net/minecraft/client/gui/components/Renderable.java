// Stand-in for Minecraft's Renderable: draws itself into the frame's extractor.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface Renderable {
    void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta);
}
