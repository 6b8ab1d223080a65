// Stand-in for Minecraft's EntityTypeTags: the entity-type tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public class EntityTypeTags {
    public static final TagKey<EntityType<?>> UNDEAD = of("undead"), ARTHROPOD = of("arthropod"), AQUATIC = of("aquatic");

    private static TagKey<EntityType<?>> of(String path) {
        return new TagKey<>(Registries.ENTITY_TYPE, Identifier.fromNamespaceAndPath("minecraft", path));
    }
}
