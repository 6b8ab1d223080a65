/*
 * Checks that GameplayFlags.fromConfigKey matches only the exact lower-case config key, and
 * returns null for the constant's upper-case name and for null.
 */
package com.brivilin.gameplay.world;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class GameplayFlagsTest {
    @Test
    void flagsAreFoundByTheirExactConfigKeyOnly() {
        assertSame(GameplayFlags.KNOCKBACK_RESISTANCE, GameplayFlags.fromConfigKey("knockback_resistance"));
        assertNull(GameplayFlags.fromConfigKey("COMBAT"));
        assertNull(GameplayFlags.fromConfigKey(null));
    }
}
