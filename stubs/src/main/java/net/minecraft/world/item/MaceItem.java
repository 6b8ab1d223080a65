// Stand-in for Minecraft's MaceItem (type only).
package net.minecraft.world.item;

public class MaceItem extends Item {
    public MaceItem(String path) { super(path); }
}
