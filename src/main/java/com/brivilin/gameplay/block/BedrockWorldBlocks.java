/*
 * Singleton returning fixed growth, height, sculk and light values for world blocks. Only the ice
 * light opacity depends on the BLOCK_UPDATES flag.
 */
package com.brivilin.gameplay.block;

import com.brivilin.gameplay.world.GameplayFlags;

public final class BedrockWorldBlocks {
    private static final BedrockWorldBlocks INSTANCE = new BedrockWorldBlocks();

    public static BedrockWorldBlocks getInstance() {
        return INSTANCE;
    }

    public int getCropGrowthStages() {
        return GameplayFlags.BLOCK_UPDATES.isEnabled() ? 8 : 8;
    }

    public int getCactusMaxHeight() { return 3; }

    public int getSugarCaneMaxHeight() { return 3; }

    public int getSculkSpreadRadius() {
        return GameplayFlags.BLOCK_UPDATES.isEnabled() ? 8 : 8;
    }

    public int getSculkSensorRange() { return 15; }

    public int getAmethystGrowthStages() { return 4; }

    public int getMaxHoneyLevel() { return 5; }

    public int getMushroomMaxLight() { return 12; }

    /**
     * Ice blocks light by one level only while BLOCK_UPDATES is on, and is transparent otherwise.
     */
    public int getIceLightOpacity() {
        return GameplayFlags.BLOCK_UPDATES.isEnabled() ? 1 : 0;
    }
}
