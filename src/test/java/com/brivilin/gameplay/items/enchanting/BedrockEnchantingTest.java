/*
 * Checks BedrockEnchanting.adjustEnchantCost, reached through getInstance, with BLOCK_UPDATES on
 * and off; resetAllToDefault after the test undoes the flag change.
 */
package com.brivilin.gameplay.items.enchanting;

import static org.junit.jupiter.api.Assertions.*;

import com.brivilin.gameplay.world.GameplayFlags;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J15: the enchanting cost rule EnchantCostMixin applies to each slot, with BLOCK_UPDATES on and off. */
class BedrockEnchantingTest {

    @AfterEach
    void resetFlags() {
        GameplayFlags.resetAllToDefault();
    }

    @Test
    void blockUpdatesTakeFiveOffEachCostButNeverBelowOne() {
        BedrockEnchanting enchanting = BedrockEnchanting.getInstance();
        GameplayFlags.BLOCK_UPDATES.setEnabled(true);
        // Worked: with the flag on, 30 - 5 = 25, while 3 - 5 = -2 and 0 - 5 = -5 are raised to the
        // floor of 1; with it off, costs pass through, 0 included.
        assertEquals(25, enchanting.adjustEnchantCost(30));
        assertEquals(1, enchanting.adjustEnchantCost(3));
        assertEquals(1, enchanting.adjustEnchantCost(0));
        GameplayFlags.BLOCK_UPDATES.setEnabled(false);
        assertEquals(30, enchanting.adjustEnchantCost(30));
        assertEquals(0, enchanting.adjustEnchantCost(0));
    }
}
