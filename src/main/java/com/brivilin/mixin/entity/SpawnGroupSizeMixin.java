/*
 * Mixin handlers that swap the group-size values read from a spawn entry inside two spawning
 * methods of class_1948. Each handler first reads the value the spawn code would have read, then
 * decides whether to pass it on or route it through one shared BedrockMobSpawning instance. Both
 * handlers check the same two conditions on every call, so both sizes fall back together.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockMobSpawning;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.class_1948;
import net.minecraft.class_5483;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Per-mob spawn-group size customization.
 *
 * <p>The min and max group size of the spawn entry being iterated are passed
 * through BedrockMobSpawning, which may override them; otherwise the vanilla
 * values flow through unchanged.
 */
@Mixin(class_1948.class)
public abstract class SpawnGroupSizeMixin {

    /**
     * A single static instance serves both handlers, so the min and max lookups share whatever
     * state it holds for the lifetime of the mixed-in class.
     */
    @Unique
    private static final BedrockMobSpawning j2b$spawning = new BedrockMobSpawning();

    @Unique
    private static final String SPAWN_METHOD =
        "spawnEntitiesInChunk(Lnet/minecraft/entity/SpawnGroup;" +
        "Lnet/minecraft/server/world/ServerWorld;" +
        "Lnet/minecraft/world/chunk/Chunk;" +
        "Lnet/minecraft/util/math/BlockPos;" +
        "Lnet/minecraft/world/SpawnHelper$Checker;" +
        "Lnet/minecraft/world/SpawnHelper$Runner;)V";

    @Unique
    private static final String POPULATE_METHOD =
        "populateEntities(Lnet/minecraft/world/ServerWorldAccess;" +
        "Lnet/minecraft/registry/entry/RegistryEntry;" +
        "Lnet/minecraft/util/math/ChunkPos;" +
        "Lnet/minecraft/util/math/random/Random;)V";

    /**
     * Redirects the minimum group size read in both the chunk spawn loop and
     * the initial chunk population.
     */
    @Redirect(
        method = {
            "method_24930(Lnet/minecraft/class_1311;Lnet/minecraft/class_3218;Lnet/minecraft/class_2791;"
                + "Lnet/minecraft/class_2338;Lnet/minecraft/class_1948$class_5261;"
                + "Lnet/minecraft/class_1948$class_5259;)V",
            "method_8661(Lnet/minecraft/class_5425;Lnet/minecraft/class_6880;"
                + "Lnet/minecraft/class_1923;Lnet/minecraft/class_5819;)V"
        },
        at = @At(value = "INVOKE",
                 target = "Lnet/minecraft/class_5483$class_1964;comp_3489()I")
    )
    private static int bedrockSpawnGroupMin(class_5483.class_1964 entry) {
        // The redirect replaces the original call, so the accessor must still be invoked here to
        // keep the value that would otherwise be read; it is both the fallback and the default
        // passed on.
        int original = entry.comp_3489();
        // Checked on each read, so the original value is returned while BRIVILIN is uninitialized
        // or the entity-behavior flag is off, and the spawn code then behaves as if unredirected.
        if (!BRIVILIN.isInitialized() || !GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return original;
        // The entry's comp_3488() value is the lookup key and original is passed alongside it;
        // whatever comes back is the minimum the spawn code uses.
        return j2b$spawning.getSpawnGroupMin(entry.comp_3488(), original);
    }

    /**
     * Redirects the maximum group size read at the same two sites.
     */
    @Redirect(
        method = {
            "method_24930(Lnet/minecraft/class_1311;Lnet/minecraft/class_3218;Lnet/minecraft/class_2791;"
                + "Lnet/minecraft/class_2338;Lnet/minecraft/class_1948$class_5261;"
                + "Lnet/minecraft/class_1948$class_5259;)V",
            "method_8661(Lnet/minecraft/class_5425;Lnet/minecraft/class_6880;"
                + "Lnet/minecraft/class_1923;Lnet/minecraft/class_5819;)V"
        },
        at = @At(value = "INVOKE",
                 target = "Lnet/minecraft/class_5483$class_1964;comp_3490()I")
    )
    private static int bedrockSpawnGroupMax(class_5483.class_1964 entry) {
        // Same pattern as the minimum handler: read the real value first so it can serve as
        // fallback and default.
        int original = entry.comp_3490();
        if (!BRIVILIN.isInitialized() || !GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return original;
        // Uses the same key as the minimum lookup, so both bounds for an entry are resolved from
        // the same comp_3488() value.
        return j2b$spawning.getSpawnGroupMax(entry.comp_3488(), original);
    }
}
