/*
 * Maps a crafted item to a fixed output count, or to -1 so the caller keeps its own count. The
 * comparisons run only while the ENTITY_BEHAVIOR flag is on; with the flag off every item, listed
 * or not, gets -1. Items are matched by reference against registry objects, and the first matching
 * line decides the result.
 */
package com.brivilin.gameplay.items.recipes;

import com.brivilin.compat.ItemIds;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Table of Bedrock recipe output counts.
 * Returns -1 to use the Java default.
 */
public final class BedrockRecipeOutputs {

    /**
     * @param result     crafting output item
     * @param javaCount  Java output count
     * @return Bedrock count if override applies, else -1 (use Java)
     */
    public int getRecipeOutputCount(Item result, int javaCount) {
        // The flag is checked before any item comparison, so with it off even sticks or planks
        // return -1.
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return -1;
        if (result == Items.OAK_PLANKS) return 4;
        if (result == Items.SPRUCE_PLANKS) return 4;
        if (result == Items.BIRCH_PLANKS) return 4;
        if (result == Items.JUNGLE_PLANKS) return 4;
        if (result == Items.ACACIA_PLANKS) return 4;
        if (result == Items.DARK_OAK_PLANKS) return 4;
        if (result == Items.CHERRY_PLANKS) return 4;
        if (result == Items.MANGROVE_PLANKS) return 4;
        if (result == Items.BAMBOO_PLANKS) return 2;
        if (result == Items.STICK) return 2;
        if (result == Items.BOWL) return 4;
        // WHITE_WOOL and LIGHT_GRAY_DYE come from ItemIds rather than Items, but they are still
        // compared by reference.
        if (result == ItemIds.WHITE_WOOL) return 1;
        if (result == Items.STRING) return 4;
        if (result == Items.BRICK) return 1;
        if (result == Items.NETHER_BRICK) return 1;
        if (result == Items.BONE_MEAL) return 3;
        if (result == ItemIds.LIGHT_GRAY_DYE) return 2;
        if (result == Items.BLAZE_ROD) return 1;
        if (result == Items.MAGMA_CREAM) return 1;
        if (result == Items.PAPER) return 3;
        if (result == Items.BOOK) return 1;
        if (result == Items.SUGAR) return 1;
        if (result == Items.FERMENTED_SPIDER_EYE) return 1;
        if (result == Items.IRON_NUGGET) return 9;
        if (result == Items.GOLD_NUGGET) return 9;
        if (result == Items.LEATHER) return 1;
        if (result == Items.INK_SAC) return 1;
        // Example: with the flag on, IRON_NUGGET returns 9, while an item not listed here, such as
        // a diamond, falls through to -1.
        return -1;
    }
}
