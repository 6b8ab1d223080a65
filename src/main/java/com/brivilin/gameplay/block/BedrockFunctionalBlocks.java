/*
 * Singleton holding fixed timing and cost numbers for functional blocks such as hoppers, brewing,
 * smelting, anvils, grindstones, composters and campfires. Only the enchantment reduction and the
 * anvil repair cost change with the BLOCK_UPDATES flag.
 */
package com.brivilin.gameplay.block;

import com.brivilin.gameplay.world.GameplayFlags;

public final class BedrockFunctionalBlocks {
    private static final BedrockFunctionalBlocks INSTANCE = new BedrockFunctionalBlocks();

    public static BedrockFunctionalBlocks getInstance() {
        return INSTANCE;
    }

    public int getHopperTransferTicks() { return 8; }

    public int getBrewTime() { return 400; }

    public int getSmeltTime() { return 200; }

    public int getEnchantmentCostReduction() {
        return GameplayFlags.BLOCK_UPDATES.isEnabled() ? 5 : 0;
    }

    /**
     * With the flag off, baseCost is returned as given. With it on, the cost is halved (integer
     * division), raised by one when renamed and never below 1: base 7 and named gives 3+1=4, base
     * 1 unnamed gives 0 then 1.
     */
    public int getAnvilRepairCost(int baseCost, boolean hasName) {
        if (!GameplayFlags.BLOCK_UPDATES.isEnabled()) return baseCost;
        int cost = baseCost / 2;
        if (hasName) cost += 1;
        return Math.max(1, cost);
    }

    public int getAnvilRenameCost() { return 1; }

    public float getAnvilDamageChance() {
        return GameplayFlags.BLOCK_UPDATES.isEnabled() ? 0.12f : 0.12f;
    }

    public float getGrindstoneXpReturn() {
        return GameplayFlags.BLOCK_UPDATES.isEnabled() ? 0.5f : 0.5f;
    }

    public float getCompostChance() {
        return GameplayFlags.BLOCK_UPDATES.isEnabled() ? 0.30f : 0.30f;
    }

    public int getCampfireCookTime() {
        return GameplayFlags.BLOCK_UPDATES.isEnabled() ? 600 : 600;
    }
}
