package com.brivilin.worldsync;

import com.brivilin.BRIVILIN;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.WeatherData;

/**
 * Mirrors Bedrock weather state (rain / thunder, durations) onto a Java
 * {@link ServerLevel}.  Java already exposes the same APIs through
 * {@link ServerLevel#getWeatherData()}, so we just push the values directly.
 *
 * State can be driven either as a full snapshot through
 * {@link #updateFromBedrock(boolean, boolean, int, int)} or as weather edges
 * through {@link #handleLevelEvent(int)}.
 */
public final class WeatherSync {

    private static final WeatherSync INSTANCE = new WeatherSync();

    /** Bedrock {@code LevelEvent} IDs we care about for weather. */
    public static final int LEVEL_EVENT_RAIN_START     = 3000;
    public static final int LEVEL_EVENT_RAIN_STOP      = 3001;
    public static final int LEVEL_EVENT_THUNDER_START  = 3002;
    public static final int LEVEL_EVENT_THUNDER_STOP   = 3003;

    /**
     * Non-positive durations passed to updateFromBedrock are replaced by these defaults. Clear
     * weather uses DEFAULT_CLEAR_DURATION for both timers.
     */
    public static final int DEFAULT_RAIN_DURATION     = 12000; // 10 minutes
    public static final int DEFAULT_THUNDER_DURATION  = 3600;  // 3 minutes
    public static final int DEFAULT_CLEAR_DURATION    = 12500;

    /** Ticks between checks for drift between Java and Bedrock weather. */
    public static final int DRIFT_CHECK_INTERVAL_TICKS = 10;

    private volatile boolean raining;
    private volatile boolean thundering;
    private volatile int rainTicksRemaining;
    private volatile int thunderTicksRemaining;
    /**
     * MIN_VALUE never equals a weatherKey value (0..3), so the first applyToWorld always pushes
     * state.
     */
    private volatile long lastAppliedState = Long.MIN_VALUE;

    private int driftCheckCounter;

    private WeatherSync() {}

    public static WeatherSync getInstance() {
        return INSTANCE;
    }

    public void updateFromBedrock(boolean raining, boolean thundering, int rainDuration, int thunderDuration) {
        // Only a flag change is logged; new durations alone are stored without logging.
        boolean changed = this.raining != raining || this.thundering != thundering;
        this.raining = raining;
        this.thundering = thundering;
        this.rainTicksRemaining = rainDuration > 0 ? rainDuration : (raining ? DEFAULT_RAIN_DURATION : DEFAULT_CLEAR_DURATION);
        this.thunderTicksRemaining = thunderDuration > 0 ? thunderDuration : (thundering ? DEFAULT_THUNDER_DURATION : DEFAULT_CLEAR_DURATION);
        if (changed) {
            BRIVILIN.getLogger().debug("WeatherSync: Bedrock weather now rain={} thunder={}", raining, thundering);
        }
    }

    public void updateFromBedrock(boolean raining, boolean thundering) {
        updateFromBedrock(raining, thundering, 0, 0);
    }

    /** Applies a Bedrock weather level event; returns {@code false} for other event ids. */
    public boolean handleLevelEvent(int levelEventId) {
        return switch (levelEventId) {
            // Rain start keeps the current thunder flag, rain stop clears both, thunder start
            // implies rain, and thunder stop leaves rain on.
            case LEVEL_EVENT_RAIN_START    -> { updateFromBedrock(true,  thundering); yield true; }
            case LEVEL_EVENT_RAIN_STOP     -> { updateFromBedrock(false, false);      yield true; }
            case LEVEL_EVENT_THUNDER_START -> { updateFromBedrock(true,  true);       yield true; }
            case LEVEL_EVENT_THUNDER_STOP  -> { updateFromBedrock(true,  false);      yield true; }
            default -> false;
        };
    }

    /** Applies the most recent Bedrock state to a Java level if it differs from what is live. */
    public void applyToWorld(ServerLevel world) {
        if (world == null) {
            return;
        }
        long stateKey = weatherKey(raining, thundering);
        // Skips only when this state was already pushed and the world still shows it. New
        // durations with unchanged flags are not pushed while the world matches.
        if (lastAppliedState == stateKey
                && world.isRaining() == raining
                && world.isThundering() == thundering) {
            return;
        }
        applyWeather(world, rainTicksRemaining, thunderTicksRemaining, raining, thundering);
        lastAppliedState = stateKey;
        BRIVILIN.getLogger().debug("WeatherSync: applied rain={} thunder={} ({} / {} ticks) to {}",
                raining, thundering, rainTicksRemaining, thunderTicksRemaining,
                world.dimension().identifier());
    }

    /** Periodic drift check; reapplies state if Java's own weather tick diverged from Bedrock. */
    public void tick(ServerLevel world) {
        if (world == null) {
            return;
        }
        // Compares against the world only on every 10th call.
        if (++driftCheckCounter < DRIFT_CHECK_INTERVAL_TICKS) {
            return;
        }
        driftCheckCounter = 0;
        if (world.isRaining() != raining || world.isThundering() != thundering) {
            // Clears the last-applied key so applyToWorld cannot skip.
            lastAppliedState = Long.MIN_VALUE;
            applyToWorld(world);
        }
    }

    /** Snow vs rain depends on the biome at {@code pos}; {@link BiomeSync} decides that. */
    public boolean isSnowingAt(ServerLevel world, BlockPos pos) {
        // A thunderstorm is rain too, so it snows in a snowy biome.
        return raining && BiomeSync.getInstance().isSnowyPrecipitationAt(world, pos);
    }

    /** Counts the remaining rain and thunder durations down by one tick. */
    public void tickDurations() {
        if (rainTicksRemaining > 0) {
            rainTicksRemaining--;
        }
        if (thunderTicksRemaining > 0) {
            thunderTicksRemaining--;
        }
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    public int getRainTicksRemaining() {
        return rainTicksRemaining;
    }

    public int getThunderTicksRemaining() {
        return thunderTicksRemaining;
    }

    public String getStatusString() {
        return "rain=" + raining + " thunder=" + thundering
                + " rainTicks=" + rainTicksRemaining
                + " thunderTicks=" + thunderTicksRemaining;
    }

    public void reset() {
        this.raining = false;
        this.thundering = false;
        this.rainTicksRemaining = 0;
        this.thunderTicksRemaining = 0;
        this.lastAppliedState = Long.MIN_VALUE;
        this.driftCheckCounter = 0;
    }

    /**
     * Bit 0 is rain and bit 1 is thunder, so the result is one of 0, 1, 2 or 3.
     */
    private static long weatherKey(boolean rain, boolean thunder) {
        long key = 0L;
        if (rain) {
            key |= 1L;
        }
        if (thunder) {
            key |= 2L;
        }
        return key;
    }

    private static void applyWeather(ServerLevel world, int rainTicks, int thunderTicks,
                                      boolean raining, boolean thundering) {
        WeatherData weatherData = world.getWeatherData();
        weatherData.setRainTime(rainTicks);
        weatherData.setThunderTime(thunderTicks);
        weatherData.setRaining(raining);
        weatherData.setThundering(thundering);
    }
}
