package com.brivilin.gameplay.worldgen;

import com.brivilin.BRIVILIN;
import com.brivilin.Constants;
import com.brivilin.gameplay.world.GameplayFlags;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Bedrock-parity ore generation overrides.
 *
 * <p>Registers additional placed features via
 * {@link BiomeModifications#addFeature}, layering Bedrock-parity ore
 * veins on top of the overworld biomes. Registration only happens
 * when the world generation flag is enabled.</p>
 */
public final class BedrockOreGen {

	/** Singleton instance. */
	private static final BedrockOreGen INSTANCE = new BedrockOreGen();

	public static BedrockOreGen getInstance() {
		return INSTANCE;
	}

	/** Placed feature ids in the {@code brivilin} namespace. */
	public static final String[] BEDROCK_ORE_FEATURES = {
		"bedrock_coal",
		"bedrock_iron",
		"bedrock_copper",
		"bedrock_gold",
		"bedrock_redstone",
		"bedrock_diamond",
		"bedrock_lapis"
	};

	/**
	 * @return vein size baseline for a given ore, or 0 for an unknown ore.
	 */
	public int getVanillaVeinSize(String ore) {
		// A null ore throws NullPointerException from the string switch. Keys are bare ore names,
		// so "coal" gives 12 while "bedrock_coal" gives 0.
		return switch (ore) {
			case "coal" -> 12;
			case "iron" -> 9;
			case "copper" -> 10;
			case "gold" -> 9;
			case "redstone" -> 8;
			case "diamond" -> 7;
			case "lapis" -> 7;
			default -> 0;
		};
	}

	public void register() {
		// WORLD_GEN is checked only when register is called, so turning the flag on afterwards
		// adds nothing on its own.
		if (!GameplayFlags.WORLD_GEN.isEnabled()) {
			BRIVILIN.getLogger().info("Bedrock ore generation skipped (world_gen flag off)");
			return;
		}

		// Each name becomes the id brivilin:<name>, for example brivilin:bedrock_iron. A placed feature
		// with that id has to be registered.
		for (String name : BEDROCK_ORE_FEATURES) {
			ResourceKey<PlacedFeature> key = ResourceKey.create(
				Registries.PLACED_FEATURE,
				Identifier.fromNamespaceAndPath(Constants.MOD_ID, name)
			);
			// The features are added to UNDERGROUND_ORES next to the existing overworld ores; they
			// do not replace them.
			BiomeModifications.addFeature(
				BiomeSelectors.foundInOverworld(),
				GenerationStep.Decoration.UNDERGROUND_ORES,
				key
			);
		}

		BRIVILIN.getLogger().info(
			"Bedrock ore generation: {} Bedrock-parity vein features added to overworld biomes",
			BEDROCK_ORE_FEATURES.length
		);
	}
}
