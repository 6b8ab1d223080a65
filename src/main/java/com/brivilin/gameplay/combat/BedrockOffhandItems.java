/*
 * Decides whether an item may be held in the offhand using a fixed list of item path names. The
 * check applies only while the COMBAT flag is on; with it off both methods allow everything.
 */
package com.brivilin.gameplay.combat;

import com.brivilin.gameplay.world.GameplayFlags;

import java.util.Set;

import net.minecraft.world.item.Item;

public final class BedrockOffhandItems {

    private static final Set<String> ALLOWED = Set.of(
        "shield",
        "arrow", "spectral_arrow", "tipped_arrow",
        "firework_rocket",
        "totem_of_undying",
        "map", "filled_map",
        "nautilus_shell"
    );

    public boolean isBedrockOffhandAllowed(String itemId) {
        if (!GameplayFlags.COMBAT.isEnabled()) return true;
        // A null id is rejected, and ids must match a bare path: "minecraft:shield" does not match
        // "shield".
        return itemId != null && ALLOWED.contains(itemId);
    }

    public boolean isBedrockOffhandAllowedItem(Item item) {
        if (!GameplayFlags.COMBAT.isEnabled()) return true;
        // Unlike the string overload, a null item is allowed.
        if (item == null) return true;
        // Only the path is compared, so a same-named item from any namespace passes. Any exception
        // during the lookup, such as an empty key, allows the item.
        try {
            return ALLOWED.contains(item.builtInRegistryHolder().unwrapKey().get().identifier().getPath());
        } catch (Exception e) {
            return true;
        }
    }
}
