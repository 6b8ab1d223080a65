/*
 * Supplies replacement nutrition and saturation numbers for vanilla food items when the
 * entity-behavior gameplay flag is on, and returns null to mean "keep the Java values" otherwise.
 * The single method holds no state: it reads the flag on every call, then compares the item by
 * reference against a chain of registry constants and returns on the first match. Callers get
 * either a new two-element array or null, and must handle both.
 */
package com.brivilin.gameplay.items.food;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Bedrock-accurate food nutrition and saturation values.
 */
public final class BedrockFoodValues {

    /**
     * Returns Bedrock-accurate hunger/saturation for an item.
     *
     * @param item the food item
     * @param javaHunger the standard Java nutrition
     * @param javaSaturation the standard Java saturation modifier
     * @return Bedrock values: new int[]{ Nutrition, Saturation }, or null to use Java defaults
     */
    public int[] getFoodValues(Item item, int javaHunger, float javaSaturation) {
        // The flag is read on every call, so toggling it changes the next lookup. This null and
        // the one at the end are indistinguishable to the caller: a disabled flag and an unlisted
        // item both mean "use javaHunger and javaSaturation".
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return null; // null: use Java defaults
        }

        // Matching uses ==, which works because the Items constants are single shared instances.
        // Each branch allocates a fresh array, so a caller that edits the result cannot alter
        // later results. Index 0 is nutrition and index 1 is saturation, stored as an int rather
        // than as a float like javaSaturation. The trailing comma is legal Java and does not add a
        // third element.
        if (item == Items.APPLE) {
            return new int[]{4,  30, };
        }

        if (item == Items.BAKED_POTATO) {
            return new int[]{5,  60, };
        }

        if (item == Items.BEEF) {
            return new int[]{3,  30, };
        }

        if (item == Items.COOKED_BEEF) {
            return new int[]{6,  80, };
        }

        if (item == Items.BREAD) {
            return new int[]{5,  60, };
        }

        if (item == Items.CARROT) {
            return new int[]{3,  40, };
        }

        if (item == Items.CHICKEN) {
            return new int[]{2,  30, };
        }

        if (item == Items.COOKED_CHICKEN) {
            return new int[]{6,  60, };
        }

        if (item == Items.COD) {
            return new int[]{2,  10, };
        }

        if (item == Items.COOKED_COD) {
            return new int[]{5,  60, };
        }

        if (item == Items.COOKED_MUTTON) {
            return new int[]{6,  80, };
        }

        if (item == Items.COOKED_PORKCHOP) {
            return new int[]{8,  80, };
        }

        if (item == Items.COOKED_RABBIT) {
            return new int[]{5,  60, };
        }

        if (item == Items.COOKED_SALMON) {
            return new int[]{6,  80, };
        }

        if (item == Items.COOKIE) {
            return new int[]{2,  10, };
        }

        if (item == Items.DRIED_KELP) {
            return new int[]{1,  30, };
        }

        // The enchanted and plain golden apple return the identical pair {4, 50}, so nothing in
        // this lookup tells them apart.
        if (item == Items.ENCHANTED_GOLDEN_APPLE) {
            return new int[]{4,  50, };
        }

        if (item == Items.GOLDEN_APPLE) {
            return new int[]{4,  50, };
        }

        if (item == Items.GOLDEN_CARROT) {
            return new int[]{6,  80, };
        }

        if (item == Items.MELON_SLICE) {
            return new int[]{2,  10, };
        }

        if (item == Items.MUSHROOM_STEW) {
            return new int[]{6,  60, };
        }

        if (item == Items.MUTTON) {
            return new int[]{2,  30, };
        }

        if (item == Items.PORKCHOP) {
            return new int[]{3,  30, };
        }

        if (item == Items.POTATO) {
            return new int[]{1,  30, };
        }

        if (item == Items.PUMPKIN_PIE) {
            return new int[]{8,  30, };
        }

        if (item == Items.RABBIT) {
            return new int[]{3,  30, };
        }

        if (item == Items.RABBIT_STEW) {
            return new int[]{10,  60, };
        }

        if (item == Items.SALMON) {
            return new int[]{2,  10, };
        }

        if (item == Items.SWEET_BERRIES) {
            return new int[]{2,  10, };
        }

        if (item == Items.GLOW_BERRIES) {
            return new int[]{2,  10, };
        }

        // The honey bottle pairs a high first value with the lowest second value in the table: {6,
        // 10}.
        if (item == Items.HONEY_BOTTLE) {
            return new int[]{6,  10, };
        }

        if (item == Items.POISONOUS_POTATO) {
            return new int[]{2,  30, };
        }

        if (item == Items.SPIDER_EYE) {
            return new int[]{2,  30, };
        }

        if (item == Items.ROTTEN_FLESH) {
            return new int[]{4,  10, };
        }

        if (item == Items.SUSPICIOUS_STEW) {
            return new int[]{6,  60, };
        }

        if (item == Items.BEETROOT) {
            return new int[]{1,  30, };
        }

        if (item == Items.BEETROOT_SOUP) {
            return new int[]{6,  60, };
        }

        // This is the last explicit entry. Any other item, such as a non-food block item, falls
        // through to the null below and keeps its Java values.
        if (item == Items.CHORUS_FRUIT) {
            return new int[]{4,  30, };
        }

        // Default: use Java standard values for unknown items
        return null;
    }
}
