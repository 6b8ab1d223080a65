/*
 * Checks that BiomeConverter maps three older biome names to current Java ids of the same kind,
 * snowy or taiga.
 */
package com.brivilin.world.converter;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BiomeConverterTest {

    @Test
    void taigaAndSnowyBiomesKeepTheirKind() {
        BiomeConverter converter = new BiomeConverter();
        assertEquals("minecraft:snowy_taiga", converter.convert("cold_taiga"));
        assertEquals("minecraft:old_growth_pine_taiga", converter.convert("mega_taiga"));
        assertEquals("minecraft:snowy_plains", converter.convert("ice_mountains"));
    }
}
