/*
 * Translates Bedrock biome identifiers, by name or by legacy numeric id, into namespaced Java
 * biome ids and uses them to fetch Biome objects and snow checks from a ServerLevel. One eagerly
 * created instance holds two concurrent tables seeded by the constructor and extendable at runtime
 * through register and registerLegacyId. Name lookups go through normalize, which lower-cases and
 * drops any namespace, then the table or an identity fallback, then withNamespace; numeric lookups
 * go straight to their table or FALLBACK_BIOME. resolveBiome builds on the name lookup, and the
 * precipitation check builds on getBiomeAt.
 */
package com.brivilin.worldsync;

import com.brivilin.BRIVILIN;
import com.brivilin.compat.LegacyApi;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;

public final class BiomeSync {
    /**
     * Built during class initialization, so the default tables are complete before getInstance can
     * hand it out; the concurrent maps let later register calls run alongside lookups.
     */
    private static final BiomeSync INSTANCE = new BiomeSync();

    // Fallback returned for a blank biome name or an unknown legacy numeric id.
    public static final String FALLBACK_BIOME = "minecraft:plains";

    /** Normalised keys (lowercase id, namespace stripped). */
    private final Map<String, String> biomeMappings = new ConcurrentHashMap<>();

    /**
     * Maps legacy numeric Bedrock biome ids to Java biome names. Ids absent
     * from this table fall back to {@link #FALLBACK_BIOME}.
     */
    private final Map<Integer, String> legacyNumericMappings = new ConcurrentHashMap<>();

    /** Default sea level passed to the precipitation check. */
    public static final int DEFAULT_SEA_LEVEL = 63;

    /**
     * Instance field initializers run before this body, so both maps already exist when the
     * seeding methods write to them.
     */
    private BiomeSync() {
        registerDefaults();
        registerLegacyNumericDefaults();
    }

    /**
     * Always the same object, so registrations made by one caller are seen by every other.
     */
    public static BiomeSync getInstance() { return INSTANCE; }

    /**
     * Many Bedrock names collapse onto one Java id; desert, desert_hills and desert_lakes all
     * yield desert. Identity pairs such as ocean to ocean would resolve the same through the
     * identity fallback, but registering them makes them count in getMappingCount and appear in
     * getMappingsSnapshot.
     */
    private void registerDefaults() {
        // Core overworld biomes (Bedrock id -> Java id)
        register("ocean", "ocean");
        register("deep_ocean", "deep_ocean");
        register("warm_ocean", "warm_ocean");
        register("lukewarm_ocean", "lukewarm_ocean");
        register("cold_ocean", "cold_ocean");
        register("frozen_ocean", "frozen_ocean");
        register("deep_warm_ocean", "deep_warm_ocean");
        register("deep_lukewarm_ocean", "deep_lukewarm_ocean");
        register("deep_cold_ocean", "deep_cold_ocean");
        register("deep_frozen_ocean", "deep_frozen_ocean");

        register("river", "river");
        register("frozen_river", "frozen_river");
        register("beach", "beach");
        // A renamed target: "cold_beach" resolves to "minecraft:snowy_beach", not
        // "minecraft:cold_beach".
        register("cold_beach", "snowy_beach");

        register("plains", "plains");
        register("sunflower_plains", "sunflower_plains");
        register("desert", "desert");
        register("desert_hills", "desert");
        register("desert_lakes", "desert");

        register("forest", "forest");
        register("forest_hills", "forest");
        register("flower_forest", "flower_forest");
        register("birch_forest", "birch_forest");
        register("birch_forest_hills", "birch_forest");
        register("tall_birch_forest", "old_growth_birch_forest");
        register("tall_birch_hills", "old_growth_birch_forest");

        register("dark_forest", "dark_forest");
        register("dark_forest_hills", "dark_forest");

        register("taiga", "taiga");
        register("taiga_hills", "taiga");
        register("snowy_taiga", "snowy_taiga");
        register("snowy_taiga_hills", "snowy_taiga");
        register("old_growth_pine_taiga", "old_growth_pine_taiga");
        register("old_growth_spruce_taiga", "old_growth_spruce_taiga");

        register("jungle", "jungle");
        register("jungle_hills", "jungle");
        register("jungle_edge", "sparse_jungle");
        register("sparse_jungle", "sparse_jungle");
        register("bamboo_jungle", "bamboo_jungle");
        register("bamboo_jungle_hills", "bamboo_jungle");

        register("savanna", "savanna");
        register("savanna_plateau", "savanna_plateau");
        register("windswept_savanna", "windswept_savanna");

        register("badlands", "badlands");
        register("wooded_badlands", "wooded_badlands");
        register("eroded_badlands", "eroded_badlands");

        register("snowy_plains", "snowy_plains");
        register("snowy_mountains", "snowy_plains");
        register("ice_spikes", "ice_spikes");

        register("meadow", "meadow");
        register("grove", "grove");
        register("snowy_slopes", "snowy_slopes");
        register("jagged_peaks", "jagged_peaks");
        register("frozen_peaks", "frozen_peaks");
        register("stony_peaks", "stony_peaks");

        register("windswept_hills", "windswept_hills");
        register("windswept_forest", "windswept_forest");
        register("windswept_gravelly_hills", "windswept_gravelly_hills");

        register("swamp", "swamp");
        register("mangrove_swamp", "mangrove_swamp");

        register("cherry_grove", "cherry_grove");
        register("lush_caves", "lush_caves");
        register("dripstone_caves", "dripstone_caves");
        register("deep_dark", "deep_dark");
        register("mushroom_fields", "mushroom_fields");
        register("mushroom_field_shore", "mushroom_fields");

        register("nether_wastes", "nether_wastes");
        register("warped_forest", "warped_forest");
        register("crimson_forest", "crimson_forest");
        register("soul_sand_valley", "soul_sand_valley");
        register("basalt_deltas", "basalt_deltas");

        register("the_end", "the_end");
        register("end_barrens", "end_barrens");
        register("end_highlands", "end_highlands");
        register("end_midlands", "end_midlands");
        register("small_end_islands", "small_end_islands");
        register("the_void", "the_void");

        // Legacy Bedrock aliases
        register("swampland", "swamp");
        register("hell", "nether_wastes");
        register("sky", "the_end");
        register("roofed_forest", "dark_forest");
        register("roofed_forest_hills", "dark_forest");
        register("mesa", "badlands");
        register("mesa_rock", "wooded_badlands");
        register("mesa_clear_rock", "eroded_badlands");
        register("ice_flats", "snowy_plains");
        register("ice_plains", "snowy_plains");
        register("ice_mountains", "snowy_plains");
        register("ice_plains_spikes", "ice_spikes");
        register("cold_taiga", "snowy_taiga");
        register("cold_taiga_hills", "snowy_taiga");
        register("cold_taiga_mutated", "snowy_taiga");
        register("mega_taiga", "old_growth_pine_taiga");
        register("mega_taiga_hills", "old_growth_pine_taiga");
        register("redwood_taiga", "old_growth_spruce_taiga");
        register("redwood_taiga_hills", "old_growth_spruce_taiga");
        register("extreme_hills", "windswept_hills");
        register("extreme_hills_edge", "windswept_hills");
        register("extreme_hills_plus", "windswept_gravelly_hills");
        register("smaller_extreme_hills", "windswept_gravelly_hills");
        // stony_shore has no key of its own in this table, so a direct lookup of "stony_shore"
        // reaches it only through the identity fallback in getJavaBiomeId.
        register("stone_beach", "stony_shore");
        register("cold_beach_legacy", "snowy_beach");
        register("mushroom_island", "mushroom_fields");
        register("mushroom_island_shore", "mushroom_fields");
        register("savanna_rock", "savanna_plateau");
        register("mutated_savanna", "windswept_savanna");
        register("mutated_plains", "sunflower_plains");
        register("mutated_forest", "flower_forest");
        register("mutated_desert", "desert");
        register("mutated_jungle", "jungle");
        register("mutated_mesa", "badlands");
        register("mutated_mesa_rock", "wooded_badlands");
        register("mutated_mesa_clear_rock", "eroded_badlands");
        register("mutated_taiga", "taiga");
        register("mutated_cold_taiga", "snowy_taiga");
        register("mutated_birch_forest", "old_growth_birch_forest");
        register("mutated_roofed_forest", "dark_forest");
        register("mutated_extreme_hills", "windswept_hills");
        register("mutated_swampland", "swamp");
        register("jungle_edge_legacy", "sparse_jungle");
    }

    /**
     * Seeds the legacy numeric biome-id table with Java biome names. Anything
     * unknown falls back to {@link #FALLBACK_BIOME}.
     */
    private void registerLegacyNumericDefaults() {
        // Ids 0 through 40 are all present, 41 entries, so getLegacyMappingCount starts at 41;
        // several ids share a target, such as 12 and 13 both giving snowy_plains, and 41 falls
        // back to FALLBACK_BIOME. These values are stored as written rather than normalized, so
        // they must already be lowercase and without a namespace.
        legacyNumericMappings.put(0, "ocean");
        legacyNumericMappings.put(1, "plains");
        legacyNumericMappings.put(2, "desert");
        legacyNumericMappings.put(3, "windswept_hills");
        legacyNumericMappings.put(4, "forest");
        legacyNumericMappings.put(5, "taiga");
        legacyNumericMappings.put(6, "swamp");
        legacyNumericMappings.put(7, "river");
        legacyNumericMappings.put(8, "nether_wastes");
        legacyNumericMappings.put(9, "the_end");
        legacyNumericMappings.put(10, "frozen_ocean");
        legacyNumericMappings.put(11, "frozen_river");
        legacyNumericMappings.put(12, "snowy_plains");
        legacyNumericMappings.put(13, "snowy_plains");
        legacyNumericMappings.put(14, "mushroom_fields");
        legacyNumericMappings.put(15, "mushroom_fields");
        legacyNumericMappings.put(16, "beach");
        legacyNumericMappings.put(17, "desert");
        legacyNumericMappings.put(18, "forest");
        legacyNumericMappings.put(19, "taiga");
        legacyNumericMappings.put(20, "windswept_hills");
        legacyNumericMappings.put(21, "jungle");
        legacyNumericMappings.put(22, "jungle");
        legacyNumericMappings.put(23, "sparse_jungle");
        legacyNumericMappings.put(24, "deep_ocean");
        legacyNumericMappings.put(25, "stony_shore");
        legacyNumericMappings.put(26, "snowy_beach");
        legacyNumericMappings.put(27, "birch_forest");
        legacyNumericMappings.put(28, "birch_forest");
        legacyNumericMappings.put(29, "dark_forest");
        legacyNumericMappings.put(30, "snowy_taiga");
        legacyNumericMappings.put(31, "snowy_taiga");
        legacyNumericMappings.put(32, "old_growth_pine_taiga");
        legacyNumericMappings.put(33, "old_growth_pine_taiga");
        legacyNumericMappings.put(34, "windswept_forest");
        legacyNumericMappings.put(35, "savanna");
        legacyNumericMappings.put(36, "savanna_plateau");
        legacyNumericMappings.put(37, "badlands");
        legacyNumericMappings.put(38, "wooded_badlands");
        legacyNumericMappings.put(39, "badlands");
        legacyNumericMappings.put(40, "warm_ocean");
    }

    // ---- Public API ----

    public void register(String bedrockBiome, String javaBiome) {
        // Both sides are normalized, so "Minecraft:Swamp" and "swamp" address the same key and a
        // later call for that key replaces the earlier target; a null argument throws
        // NullPointerException inside normalize.
        biomeMappings.put(normalize(bedrockBiome), normalize(javaBiome));
    }

    /**
     * Registers (or overrides) a legacy numeric Bedrock biome id -> Java biome
     * mapping.
     */
    public void registerLegacyId(int bedrockBiomeId, String javaBiome) {
        // Unlike register, the key is an int and only the value is normalized; registering an
        // existing id such as 40 overwrites its target.
        legacyNumericMappings.put(bedrockBiomeId, normalize(javaBiome));
    }

    public String getJavaBiomeId(String bedrockBiome) {
        // Null and blank input are the only cases that give FALLBACK_BIOME here; every other
        // string resolves to something, mapped or not.
        if (bedrockBiome == null || bedrockBiome.isBlank()) return FALLBACK_BIOME;
        String key = normalize(bedrockBiome);
        String java = biomeMappings.get(key);
        if (java == null) {
            // No explicit mapping: pass the id through unchanged so biomes
            // sharing the same id on the Java side still resolve.
            java = key;
            BRIVILIN.getLogger().trace("No explicit biome mapping for '{}', using identity", key);
        }
        // "Minecraft:Cold_Beach" normalizes to "cold_beach", maps to "snowy_beach" and returns
        // "minecraft:snowy_beach"; because normalize already dropped the namespace, an unmapped
        // "mymod:foo" comes back as "minecraft:foo".
        return withNamespace(java);
    }

    /**
     * Resolves a legacy numeric Bedrock biome id to a fully-qualified Java
     * biome id via the legacy table. Unknown ids fall back to
     * {@link #FALLBACK_BIOME}.
     */
    public String getJavaBiomeId(int legacyBedrockBiomeId) {
        // Absent ids, negative ones included, are ordinary misses: get returns null and the
        // fallback is used.
        String legacyName = legacyNumericMappings.get(legacyBedrockBiomeId);
        if (legacyName == null) {
            BRIVILIN.getLogger().trace("No legacy numeric biome mapping for id {}", legacyBedrockBiomeId);
            return FALLBACK_BIOME;
        }
        return withNamespace(legacyName);
    }

    /**
     * Resolves a Bedrock biome to a {@link Biome} instance from the world's
     * registry. Returns null if the world is null or the lookup fails; failures
     * are logged.
     */
    public Biome resolveBiome(ServerLevel world, String bedrockBiome) {
        if (world == null) return null;
        String javaBiomeId = getJavaBiomeId(bedrockBiome);
        try {
            // Any exception from parsing the id or from the registry access is caught below,
            // logged at warn level and turned into a null result.
            Identifier id = Identifier.parse(javaBiomeId);
            Registry<Biome> biomeRegistry = LegacyApi.registryOrThrow(world.registryAccess(),
                    Registries.BIOME);
            return biomeRegistry.getValue(id);
        } catch (Exception e) {
            BRIVILIN.getLogger().warn("Failed to resolve biome '{}' in world registry: {}", javaBiomeId, e.getMessage());
            return null;
        }
    }

    /**
     * Returns the biome at a world position, or null if the world or position
     * is null.
     */
    public Biome getBiomeAt(ServerLevel world, BlockPos pos) {
        if (world == null || pos == null) return null;
        // getBiome returns a Holder; value() unwraps it to the Biome itself.
        return world.getBiome(pos).value();
    }

    /**
     * Whether precipitation at the given position is snow rather than rain,
     * using {@link #DEFAULT_SEA_LEVEL}. A null world/position resolves to
     * {@code false}.
     */
    public boolean isSnowyPrecipitationAt(ServerLevel world, BlockPos pos) {
        // Always passes 63 rather than reading a sea level from the world.
        return isSnowyPrecipitationAt(world, pos, DEFAULT_SEA_LEVEL);
    }

    /** As {@link #isSnowyPrecipitationAt(ServerLevel, BlockPos)} with an explicit sea level. */
    public boolean isSnowyPrecipitationAt(ServerLevel world, BlockPos pos, int seaLevel) {
        Biome biome = getBiomeAt(world, pos);
        // A null world, null position or null biome all give false before LegacyApi is called.
        if (biome == null) return false;
        return LegacyApi.isSnowyPrecipitation(biome, pos, seaLevel);
    }

    /**
     * Counts normalized keys, so aliases count separately; desert, desert_hills and desert_lakes
     * add three.
     */
    public int getMappingCount() { return biomeMappings.size(); }

    public int getLegacyMappingCount() { return legacyNumericMappings.size(); }

    /**
     * A separate HashMap copy, so callers may change it without touching the live table, and later
     * register calls do not show up in it.
     */
    public Map<String, String> getMappingsSnapshot() { return new HashMap<>(biomeMappings); }

    // ---- Helpers ----

    /** Strips any namespace and lower-cases so lookups are case/namespace tolerant. */
    private static String normalize(String id) {
        // " Minecraft:Plains " becomes "plains"; only text up to the first colon is removed, so
        // "a:b:c" keeps "b:c". Locale.ROOT keeps lower-casing independent of the default locale,
        // such as for "I" under a Turkish locale.
        String value = id.trim().toLowerCase(Locale.ROOT);
        int colon = value.indexOf(':');
        return colon >= 0 ? value.substring(colon + 1) : value;
    }

    private static String withNamespace(String id) {
        // The prefix is added only when no colon is present: "plains" becomes "minecraft:plains",
        // while a "b:c" left by normalize passes through unchanged.
        return id.indexOf(':') >= 0 ? id : "minecraft:" + id;
    }
}
