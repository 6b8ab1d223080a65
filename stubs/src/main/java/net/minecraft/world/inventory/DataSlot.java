// Stand-in for Minecraft's DataSlot: plain state only (one int).
package net.minecraft.world.inventory;

public class DataSlot {
    private int value;

    public int get() { return value; }
    public void set(int value) { this.value = value; }
}
