/*
 * Resolves item constants during class initialization, and any lookup failure becomes
 * ExceptionInInitializerError.
 */
package com.brivilin.compat;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Vanilla item constants resolved by name at load: either a color-specific
 * Items.* constant or a variant collection
 * ({@code Items.WOOL.pick(color)}), whichever this build has.
 */
public final class ItemIds {

    public static final Item WHITE_WOOL     = resolve("WHITE_WOOL", "WOOL", DyeColor.WHITE);
    public static final Item LIGHT_GRAY_DYE = resolve("LIGHT_GRAY_DYE", "DYE", DyeColor.LIGHT_GRAY);

    private ItemIds() {}

    /**
     * Only NoSuchFieldException on the direct field leads to the collection path; other reflective
     * errors from the first read go to the outer catch. On that path, WHITE_WOOL becomes
     * Items.WOOL.pick(DyeColor.WHITE), with pick found by name on the collection's runtime class.
     */
    private static Item resolve(String legacyField, String collectionField, DyeColor color) {
        try {
            return (Item) Items.class.getField(legacyField).get(null);
        } catch (NoSuchFieldException missing) {
            try {
                Object collection = Items.class.getField(collectionField).get(null);
                return (Item) collection.getClass().getMethod("pick", DyeColor.class)
                    .invoke(collection, color);
            } catch (ReflectiveOperationException e) {
                throw new ExceptionInInitializerError(e);
            }
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
