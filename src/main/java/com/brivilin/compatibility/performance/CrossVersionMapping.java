package com.brivilin.compatibility.performance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Cross-version (modern ↔ legacy) mapping helpers.
 *
 * Provides identifier translation for blocks, items and entities. Identifiers
 * without a registered mapping are parsed and used unchanged; the table catches
 * renames (e.g. minecraft:redstone_wire ↔ minecraft:redstone). The get* methods
 * resolve the modern id against the built-in registries.
 */
public final class CrossVersionMapping {

    /**
     * Keyed by the modern id string. ConcurrentHashMap lets registration run alongside lookups,
     * and it rejects a null key, so the map* methods need a non-null id.
     */
    private final Map<String, Identifier> blockMappings = new ConcurrentHashMap<>();
    private final Map<String, Identifier> itemMappings = new ConcurrentHashMap<>();
    private final Map<String, Identifier> entityMappings = new ConcurrentHashMap<>();

    public CrossVersionMapping() {
        registerDefaults();
    }

    private void registerDefaults() {
        // Default redstone-related block mappings.
        registerBlock("minecraft:redstone_wire", "minecraft:redstone");
        // These are identity entries: each lookup gives the same result as the pass-through
        // fallback. Only redstone_wire actually renames.
        registerBlock("minecraft:redstone_torch", "minecraft:redstone_torch");
        registerBlock("minecraft:redstone_block", "minecraft:redstone_block");
        registerBlock("minecraft:redstone_lamp", "minecraft:redstone_lamp");
        registerBlock("minecraft:repeater", "minecraft:repeater");
        registerBlock("minecraft:comparator", "minecraft:comparator");
        registerBlock("minecraft:observer", "minecraft:observer");
        registerBlock("minecraft:piston", "minecraft:piston");
        registerBlock("minecraft:sticky_piston", "minecraft:sticky_piston");
    }

    /**
     * Registering the same modern id again replaces the earlier target.
     */
    public void registerBlock(String modern, String legacy) {
        blockMappings.put(modern, Identifier.parse(legacy));
    }

    public void registerItem(String modern, String legacy) {
        itemMappings.put(modern, Identifier.parse(legacy));
    }

    public void registerEntity(String modern, String legacy) {
        entityMappings.put(modern, Identifier.parse(legacy));
    }

    public Identifier mapBlock(String modernId) {
        // The fallback is parsed before the lookup runs, so modernId must be a parseable
        // identifier even when a mapping exists.
        return blockMappings.getOrDefault(modernId, Identifier.parse(modernId));
    }

    public Identifier mapItem(String modernId) {
        return itemMappings.getOrDefault(modernId, Identifier.parse(modernId));
    }

    public Identifier mapEntity(String modernId) {
        return entityMappings.getOrDefault(modernId, Identifier.parse(modernId));
    }

    /**
     * The running game's registries hold modern ids, so the id is resolved as given, not under its
     * legacy name.
     */
    public Block getBlock(String modernId) {
        return BuiltInRegistries.BLOCK.getValue(Identifier.parse(modernId));
    }

    public Item getItem(String modernId) {
        return BuiltInRegistries.ITEM.getValue(Identifier.parse(modernId));
    }

    public EntityType<?> getEntity(String modernId) {
        return BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(modernId));
    }
}
