// Stand-in for Minecraft's MobEffect: a distinct instance with an id.
package net.minecraft.world.effect;

public class MobEffect {
    private final String id;

    public MobEffect(String id) { this.id = id; }

    @Override public String toString() { return "minecraft:" + id; }
}
