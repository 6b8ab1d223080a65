// Stand-in for Minecraft's EnchantmentMenu: plain state only (the three slot costs).
package net.minecraft.world.inventory;

public class EnchantmentMenu {
    public final int[] costs = new int[3];
}
