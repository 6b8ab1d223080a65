/*
 * Holds one shared instance that reports fixed crafting feature switches and a per-recipe table of
 * output counts; registerOutputCount fills the table and getRecipeOutputCount reads it, returning
 * the caller's count when a recipe id has no entry.
 */
package com.brivilin.gameplay.items.recipes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton for Bedrock-exclusive crafting features.
 */
public final class BedrockCrafting {

    private static final BedrockCrafting INSTANCE = new BedrockCrafting();

    public static BedrockCrafting getInstance() {
        return INSTANCE;
    }

    /**
     * ConcurrentHashMap lets registrations and lookups run from different threads; registering the
     * same id again replaces the earlier count.
     */
    private final Map<String, Integer> outputOverrides = new ConcurrentHashMap<>();

    public boolean isGoldenAppleCraftable() { return true; }

    public boolean usesCauldronTippedArrows() { return true; }

    public boolean hasPotionCauldrons() { return true; }

    public void registerOutputCount(String recipeId, int count) {
        outputOverrides.put(recipeId, count);
    }

    public int getRecipeOutputCount(String recipeId, int javaCount) {
        Integer override = outputOverrides.get(recipeId);
        return override != null ? override : javaCount;
    }
}
