/*
 * Supplies block behavior values, some of which depend on the BLOCK_UPDATES flag. The trample
 * chance is 0.3 when the flag is on and 0.5 when it is off. Alternate update order and
 * waterlogging follow the flag directly.
 */
package com.brivilin.gameplay.block;

import com.brivilin.gameplay.world.GameplayFlags;

public final class BedrockBlockMechanics {

    public BedrockBlockMechanics() {
    }

    
    public float getFarmlandTrampleChance() {
        if (!GameplayFlags.BLOCK_UPDATES.isEnabled()) {
            return 0.5f;
        }
        return 0.3f;
    }

    public int getLeafDecayDistance() {
        return GameplayFlags.BLOCK_UPDATES.isEnabled() ? 6 : 6;
    }

    public int getSpongeAbsorptionRange() {
        return 5;
    }

    public boolean useAlternateUpdateOrder() {
        return GameplayFlags.BLOCK_UPDATES.isEnabled();
    }

    public boolean canInstantBreak(float breakSpeed, float hardness) {
        if (!GameplayFlags.BLOCK_UPDATES.isEnabled()) {
            // For example, hardness 0.5 needs speed 15 or more, and hardness 0 accepts any
            // non-negative speed.
            return breakSpeed >= hardness * 30.0f;
        }
        return breakSpeed >= hardness * 30.0f;
    }

    public boolean canWaterlog() {
        return GameplayFlags.BLOCK_UPDATES.isEnabled();
    }

    public int getBoneMealGrowthStages() {
        return GameplayFlags.BLOCK_UPDATES.isEnabled() ? 1 : 1;
    }
}
