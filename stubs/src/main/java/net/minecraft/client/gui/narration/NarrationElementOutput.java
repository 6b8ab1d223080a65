// Stand-in for Minecraft's NarrationElementOutput: a type only.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}
