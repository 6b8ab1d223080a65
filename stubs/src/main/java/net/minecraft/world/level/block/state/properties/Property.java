// Stand-in for Minecraft's block state Property: a named key for a BlockState value.
package net.minecraft.world.level.block.state.properties;

public class Property<T> {
    public final String name;

    public Property(String name) { this.name = name; }
}
