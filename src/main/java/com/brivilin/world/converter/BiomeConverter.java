/*
 * Translates biome names from one naming scheme into namespaced identifiers, using a lookup table
 * that the constructor fills with defaults and that register can extend. Stored values are bare
 * names. convert adds the "minecraft:" prefix on the way out and falls back to plains for any
 * unknown name, logging that name at trace level.
 */
package com.brivilin.world.converter;

import com.brivilin.BRIVILIN;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BiomeConverter {

    /**
     * Keys are source biome names and values are target names without a namespace;
     * ConcurrentHashMap rejects null keys and values.
     */
    private final Map<String, String> biomeMappings = new ConcurrentHashMap<>();

    public BiomeConverter() {
        registerDefaults();
    }

    private void registerDefaults() {
        register("plains", "plains");
        register("desert", "desert");
        register("forest", "forest");
        register("taiga", "taiga");
        register("swampland", "swamp");
        register("river", "river");
        register("hell", "nether_wastes");
        register("sky", "the_end");
        register("ocean", "ocean");
        register("beach", "beach");
        register("jungle", "jungle");
        register("birch_forest", "birch_forest");
        register("roofed_forest", "dark_forest");
        register("cold_taiga", "snowy_taiga");
        register("mega_taiga", "old_growth_pine_taiga");
        register("stone_beach", "stony_shore");
        register("mushroom_island", "mushroom_fields");
        register("ice_flats", "snowy_plains");
        // Both ice_flats and ice_mountains land on snowy_plains, so the table cannot be reversed.
        register("ice_mountains", "snowy_plains");
        register("mountain", "windswept_hills");
        register("savanna", "savanna");
        register("mesa", "badlands");
        register("warm_ocean", "warm_ocean");
        register("lukewarm_ocean", "lukewarm_ocean");
        register("cold_ocean", "cold_ocean");
        register("frozen_ocean", "frozen_ocean");
        register("deep_ocean", "deep_ocean");
        register("deep_warm_ocean", "deep_warm_ocean");
        register("deep_lukewarm_ocean", "deep_lukewarm_ocean");
        register("deep_cold_ocean", "deep_cold_ocean");
        register("deep_frozen_ocean", "deep_frozen_ocean");
        register("sunflower_plains", "sunflower_plains");
        register("flower_forest", "flower_forest");
        register("ice_plains_spikes", "ice_spikes");
        register("bamboo_jungle", "bamboo_jungle");
    }

    /**
     * A later call with the same source name replaces the earlier target. Pass a bare name,
     * because convert adds the prefix again, so "minecraft:swamp" would come out as
     * "minecraft:minecraft:swamp".
     */
    public void register(String bedrockBiome, String javaBiome) {
        biomeMappings.put(bedrockBiome, javaBiome);
    }

    public String convert(String bedrockBiome) {
        String javaBiome = biomeMappings.get(bedrockBiome);
        // For example, "swampland" yields "minecraft:swamp", while an unregistered name such as
        // "badlands" yields "minecraft:plains". A null argument throws from the map lookup before
        // this check runs.
        if (javaBiome == null) {
            BRIVILIN.getLogger().trace("No biome mapping for: " + bedrockBiome);
            return "minecraft:plains";
        }
        return "minecraft:" + javaBiome;
    }
}
