// Stand-in for Minecraft's Enchantment (type only).
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
