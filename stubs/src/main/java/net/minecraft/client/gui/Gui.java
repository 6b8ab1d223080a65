// Stand-in for Minecraft's Gui (the in-game HUD): a mixin target only.
package net.minecraft.client.gui;

public class Gui {
}
