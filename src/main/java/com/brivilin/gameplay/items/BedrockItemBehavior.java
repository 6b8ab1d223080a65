package com.brivilin.gameplay.items;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Bedrock-accurate item use/interaction behavior.
 * Implements Bedrock item timings:
 * - Shield blocking (no initial delay)
 * - Bow/crossbow/trident/spyglass use (72000 tick max duration)
 * - Crossbow load time.
 */
public final class BedrockItemBehavior {

    /**
     * Returns the Bedrock-accurate use duration for an item in ticks.
     * For items that should not have a max use duration (shields, bows, tridents, etc.).
     */
    public int getItemUseDuration(ItemStack stack, int javaDuration) {
        // With the flag off, every item keeps the caller's duration, including those below.
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return javaDuration;
        }
        Item item = stack.getItem();

        // Bedrock infinite use duration for these items
        if (item == Items.SHIELD) {
            // 72000 ticks is one hour at 20 ticks per second, long enough to act as unbounded.
            return 72000;
        }

        if (item == Items.BOW) {
            return 72000;
        }

        if (item == Items.CROSSBOW) {
            return 72000;
        }

        if (item == Items.TRIDENT) {
            return 72000;
        }

        if (item == Items.SPYGLASS) {
            return 72000;
        }

        // Any item not listed above keeps the Java duration, even with the flag on.
        return javaDuration;
    }

    /**
     * Returns Bedrock shield blocking delay (0 vs Java 5).
     */
    public int getShieldBlockDelay() {
        if (GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 0;
        }
        return 5;
    }

    /**
     * Returns Bedrock crossbow loading time (30 vs Java 25).
     */
    public int getCrossbowLoadTime() {
        if (GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 30;
        }
        return 25;
    }

    /**
     * Returns Bedrock fishing rod cast time.
     */
    public int getFishingRodCastTime() {
        // Fixed at 20 ticks with no flag check.
        return 20;
    }
}
