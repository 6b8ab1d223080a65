package com.brivilin.gameplay.items.enchanting;

import com.brivilin.gameplay.block.BedrockFunctionalBlocks;
import com.brivilin.gameplay.world.GameplayFlags;

/**
 * Enchanting Behavior.
 * Implements Bedrock Enchanting behavior:
 * - Cost reduction from functional block settings.
 * - Lapis requirement by slots activated.
 * - Bookshelf range of 4 blocks.
 */
public final class BedrockEnchanting {

    /**
     * Created eagerly once and shared by every caller of getInstance.
     */
    private final static BedrockEnchanting INSTANCE = new BedrockEnchanting();

    public static BedrockEnchanting getInstance() {
        return INSTANCE;
    }

    /**
     * Returns Bedrock enchantment cost reduction.
     */
    public int getEnchantCostReduction() {
        return BedrockFunctionalBlocks.getInstance().getEnchantmentCostReduction();
    }

    /**
     * Applies the cost reduction to the enchanting cost (minimum 1).
     */
    public int adjustEnchantCost(int javaCost) {
        // Gated by the block-update flag, unlike the entity and item classes.
        if (!GameplayFlags.BLOCK_UPDATES.isEnabled()) {
            return javaCost;
        }

        // The floor of 1 means a cost of 3 with a reduction of 5 gives 1, never 0 or less.
        return Math.max(1, javaCost - getEnchantCostReduction());
    }

    /**
     * Returns required lapis lazuli count for slots activated.
     */
    public int getRequiredLapis(int slotsActivated) {
        // Lapis required matches slots activated (min 1)
        return Math.max(1, slotsActivated);
    }

    /**
     * Returns bookshelf range in blocks.
     */
    public int getBookshelfRange() {
        // Fixed at 4 blocks with no flag check.
        return 4;
    }
}
