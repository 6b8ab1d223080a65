// Stand-in for Minecraft's MinecraftServer: plain state only (levels, clock ticks).
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.WorldData;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final ClockManager clockManager = new ClockManager();
    private final WorldData worldData = new WorldData();

    /** The live list: a test adds levels here. */
    public List<ServerLevel> getAllLevels() { return levels; }
    public ClockManager clockManager() { return clockManager; }
    public WorldData getWorldData() { return worldData; }

    public static class ClockManager {
        public final Map<Identifier, Long> totalTicks = new HashMap<>();

        public void setTotalTicks(Identifier clock, long ticks) { totalTicks.put(clock, ticks); }
    }
}
