// Stand-in for Minecraft's VillagerProfession: the profession keys the mod names.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class VillagerProfession {
    public static final ResourceKey<VillagerProfession> CLERIC =
            ResourceKey.create(Registries.VILLAGER_PROFESSION, Identifier.fromNamespaceAndPath("minecraft", "cleric"));
}
