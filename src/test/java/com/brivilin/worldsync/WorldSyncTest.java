/*
 * Checks two singletons. BiomeSync maps legacy numeric and renamed string biome ids to current
 * namespaced ids. TimeSync writes a Bedrock time into a level's clock, and the time test resets it
 * before and after so its state does not reach other tests.
 */
package com.brivilin.worldsync;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

class WorldSyncTest {

    private final BiomeSync biomes = BiomeSync.getInstance();

    @Test
    void legacyNumericIdsGiveTheirBiomes() {
        String[] expected = {"swamp", "river", "windswept_hills", "windswept_forest", "savanna", "savanna_plateau",
                "badlands", "wooded_badlands", "badlands", "warm_ocean"};
        // Each id pairs with the expected name at the same index, so 37 and 39 both give badlands.
        int[] ids = {6, 7, 20, 34, 35, 36, 37, 38, 39, 40};
        for (int i = 0; i < ids.length; i++) {
            assertEquals("minecraft:" + expected[i], biomes.getJavaBiomeId(ids[i]), "legacy id " + ids[i]);
        }
    }

    @Test
    void mushroomShoreResolvesToCurrentMushroomFields() {
        assertEquals("minecraft:mushroom_fields", biomes.getJavaBiomeId("mushroom_field_shore"));
        assertEquals("minecraft:mushroom_fields", biomes.getJavaBiomeId("mushroom_island_shore"));
        assertEquals("minecraft:mushroom_fields", biomes.getJavaBiomeId(15));
    }

    @Test
    void timeResyncKeepsTheDayCount() {
        ServerLevel world = new ServerLevel();
        world.server = new MinecraftServer();
        world.clockTime = 5L * TimeSync.DAY_LENGTH_TICKS + 1000L;
        TimeSync time = TimeSync.getInstance();
        time.reset();
        time.updateFromBedrock(5L * TimeSync.DAY_LENGTH_TICKS + 6000L);
        time.applyToWorld(world);
        // The level starts on day 5 at tick 1000 and Bedrock reports day 5 at 6000. The overworld
        // total must become exactly 5 days plus 6000, so the day count is kept rather than
        // restarting from day 0.
        assertEquals(5L * TimeSync.DAY_LENGTH_TICKS + 6000L,
                world.getServer().clockManager().totalTicks.get(Identifier.parse("overworld")));
        time.reset();
    }
}
