// Stand-in for Minecraft's Attribute: a distinct instance with an id.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String id;

    public Attribute(String id) { this.id = id; }

    @Override public String toString() { return "minecraft:" + id; }
}
