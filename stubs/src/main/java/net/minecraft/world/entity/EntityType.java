// Stand-in for Minecraft's EntityType: distinct constants with an id.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;

public class EntityType<T extends Entity> {
    public static final EntityType<?> CREEPER = of("creeper"), ZOMBIE = of("zombie"), SKELETON = of("skeleton"),
            SPIDER = of("spider"), GHAST = of("ghast"), SHEEP = of("sheep"), CHICKEN = of("chicken"), COW = of("cow");

    private final String id;
    public final Set<TagKey<EntityType<?>>> tags = new HashSet<>();

    private EntityType(String id) { this.id = id; }
    private static EntityType<?> of(String id) { return new EntityType<>(id); }

    public Holder<EntityType<?>> builtInRegistryHolder() {
        // Each call builds a new holder whose unwrapKey is empty, unlike Minecraft's registered
        // reference.
        return new Holder<>() {
            public EntityType<?> value() { return EntityType.this; }
            public boolean is(TagKey<EntityType<?>> tag) { return tags.contains(tag); }
        };
    }

    @Override public String toString() { return "minecraft:" + id; }
}
