// Stand-in for Minecraft's EntityType: distinct constants with an id.
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    public static final EntityType<?> CREEPER = of("creeper"), ZOMBIE = of("zombie"), SKELETON = of("skeleton"),
            SPIDER = of("spider"), GHAST = of("ghast"), SHEEP = of("sheep"), CHICKEN = of("chicken"), COW = of("cow");

    private final String id;

    private EntityType(String id) { this.id = id; }
    private static EntityType<?> of(String id) { return new EntityType<>(id); }

    @Override public String toString() { return "minecraft:" + id; }
}
