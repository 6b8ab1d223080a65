// Stand-in for Minecraft's AnvilMenu (mixin target only).
package net.minecraft.world.inventory;

public class AnvilMenu {
}
