// Stand-in for Minecraft's GuiGraphicsExtractor: records the text drawn, in order.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final List<String> drawnText = new ArrayList<>();

    /**
     * Does nothing in this stub, unlike Minecraft, which fills the rectangle.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {}

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) { drawnText.add(text.getString()); }

    public void centeredText(Font font, Component text, int x, int y, int color) { drawnText.add(text.getString()); }

    public void centeredText(Font font, String text, int x, int y, int color) { drawnText.add(text); }
}
