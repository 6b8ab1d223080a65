// Stand-in for Minecraft's CrossbowItem (type only).
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(String path) { super(path); }
}
