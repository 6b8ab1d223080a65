// Stand-in for Minecraft's ItemEntity: plain state only (the dropped stack).
package net.minecraft.world.entity.item;

public class ItemEntity extends net.minecraft.world.entity.Entity {
    public net.minecraft.world.item.ItemStack item;
}
