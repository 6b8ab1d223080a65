// Stand-in for Fabric API's BiomeModifications: records the features added.
package net.fabricmc.fabric.api.biome.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifications {
    public static final List<ResourceKey<PlacedFeature>> ADDED = new CopyOnWriteArrayList<>();

    /**
     * Records only the key and ignores selector and step, which Fabric API applies to biomes.
     */
    public static void addFeature(Predicate<Object> selector, GenerationStep.Decoration step, ResourceKey<PlacedFeature> key) {
        ADDED.add(key);
    }
}
