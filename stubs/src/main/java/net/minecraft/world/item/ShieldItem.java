// Stand-in for Minecraft's ShieldItem (type only).
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(String path) { super(path); }
}
