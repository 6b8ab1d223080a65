// Stand-in for Minecraft's ServerLevel: plain state only (players, entities, clock, weather).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.saveddata.WeatherData;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    public final List<Entity> entities = new ArrayList<>();
    public MinecraftServer server;
    public long clockTime;
    private final WeatherData weatherData = new WeatherData();
    private final DimensionType dimensionType = new DimensionType(Optional.of(Identifier.parse("overworld")));

    /** The live list: a test adds players here. */
    public List<ServerPlayer> players() { return players; }
    public boolean addFreshEntity(Entity entity) { entity.setLevel(this); return entities.add(entity); }
    public MinecraftServer getServer() { return server; }
    /**
     * Lookups here are always empty, unlike Minecraft, which serves the world's registries.
     */
    public RegistryAccess registryAccess() { return new RegistryAccess(); }
    /**
     * A new biome whatever the position, unlike Minecraft's lookup.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return Holder.direct(new Biome()); }
    public ResourceKey<Level> dimension() { return ResourceKey.create(Registries.DIMENSION, Identifier.parse("overworld")); }
    public Holder<DimensionType> dimensionTypeRegistration() { return Holder.direct(dimensionType); }
    public long getDefaultClockTime() { return clockTime; }
    public WeatherData getWeatherData() { return weatherData; }
    /**
     * Reads the flag directly; Minecraft tests rain level above 0.2.
     */
    public boolean isRaining() { return weatherData.raining; }
    public boolean isThundering() { return weatherData.thundering; }
}
