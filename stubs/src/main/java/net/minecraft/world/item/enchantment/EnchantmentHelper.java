// Stand-in for Minecraft's EnchantmentHelper (mixin target only).
package net.minecraft.world.item.enchantment;

public class EnchantmentHelper {
}
