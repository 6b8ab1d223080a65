// Stand-in for Minecraft's GuiEventListener: a type only.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
}
