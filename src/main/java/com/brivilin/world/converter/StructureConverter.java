/*
 * Looks up namespaced target structure identifiers for source structure names, using a table
 * seeded at construction and extendable through register. Unlike the biome lookup, the stored
 * values already carry the "minecraft:" namespace and are returned unchanged. Unknown names map to
 * "minecraft:empty" rather than to a real structure, and nothing is logged.
 */
package com.brivilin.world.converter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StructureConverter {

    private final Map<String, String> structureMappings = new ConcurrentHashMap<>();

    public StructureConverter() {
        registerDefaults();
    }

    private void registerDefaults() {
        register("village", "minecraft:village");
        register("fortress", "minecraft:fortress");
        register("stronghold", "minecraft:stronghold");
        register("temple", "minecraft:desert_pyramid");
        register("monument", "minecraft:monument");
        register("mansion", "minecraft:mansion");
        register("ruined_portal", "minecraft:ruined_portal");
        register("shipwreck", "minecraft:shipwreck");
        register("ocean_ruin", "minecraft:ocean_ruin");
        register("buried_treasure", "minecraft:buried_treasure");
        register("igloo", "minecraft:igloo");
        register("pillager_outpost", "minecraft:pillager_outpost");
        register("mineshaft", "minecraft:mineshaft");
        register("nether_fossil", "minecraft:nether_fossil");
        register("bastion_remnant", "minecraft:bastion_remnant");
        register("ancient_city", "minecraft:ancient_city");
        register("trail_ruins", "minecraft:trail_ruins");
        register("trial_chambers", "minecraft:trial_chambers");
    }

    /**
     * The value must include its namespace, because convert returns it unchanged; registering the
     * same source name again overwrites the earlier value.
     */
    public void register(String bedrockStructure, String javaStructure) {
        structureMappings.put(bedrockStructure, javaStructure);
    }

    public String convert(String bedrockStructure) {
        // For example, "temple" gives "minecraft:desert_pyramid" and an unregistered name gives
        // "minecraft:empty"; a null argument throws, since ConcurrentHashMap rejects null keys.
        return structureMappings.getOrDefault(bedrockStructure, "minecraft:empty");
    }
}
