// Stand-in for Minecraft's Slot: plain state only (its container and index there).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public class Slot {
    public final Container container;
    private final int slot;

    public Slot(Container container, int slot) { this.container = container; this.slot = slot; }

    public int getContainerSlot() { return slot; }
}
