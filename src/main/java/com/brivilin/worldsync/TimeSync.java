package com.brivilin.worldsync;

import com.brivilin.BRIVILIN;

import java.util.Locale;

import net.minecraft.server.level.ServerLevel;

/**
 * Tracks Bedrock world time and applies it to a Java {@link ServerLevel}.
 * Bedrock's time-of-day is expressed in ticks modulo {@link #DAY_LENGTH_TICKS} and
 * Java's day cycle uses the same unit, so the mapping is direct.  The Java clock is
 * only set when its drift from Bedrock exceeds {@link #DRIFT_THRESHOLD_TICKS} or on
 * the periodic resync.
 */
public final class TimeSync {

    private static final TimeSync INSTANCE = new TimeSync();

    public static final int DAY_LENGTH_TICKS = 24000;

    public static final int TIME_DAWN     = 0;
    public static final int TIME_NOON     = 6000;
    public static final int TIME_DUSK     = 12000;
    public static final int TIME_MIDNIGHT = 18000;

    /** Interval, in ticks, at which the time is re-applied regardless of drift. */
    public static final int RESYNC_INTERVAL_TICKS = 20;
    /** Drift, in ticks, above which the clock is set between periodic resyncs. */
    public static final int DRIFT_THRESHOLD_TICKS = 100;

    /**
     * Written by updateFromBedrock and read by the tick path, hence volatile.
     */
    private volatile long bedrockTime;
    private volatile boolean daylightCycleEnabled = true;
    private volatile boolean synced;
    private int resyncCounter;

    private TimeSync() {}

    public static TimeSync getInstance() {
        return INSTANCE;
    }

    /**
     * Records the latest Bedrock time snapshot.  Negative input is treated as zero.
     */
    public void updateFromBedrock(long bedrockTime, boolean daylightCycleEnabled) {
        // Negative input is clamped, so later floorMod results stay in 0..23999.
        this.bedrockTime = Math.max(0L, bedrockTime);
        this.daylightCycleEnabled = daylightCycleEnabled;
        this.synced = true;
    }

    public void updateFromBedrock(long bedrockTime) {
        updateFromBedrock(bedrockTime, true);
    }

    public long getJavaTimeOfDay() {
        return Math.floorMod(bedrockTime, DAY_LENGTH_TICKS);
    }

    public boolean isSynced() {
        return synced;
    }

    public boolean isDaylightCycleEnabled() {
        return daylightCycleEnabled;
    }

    /**
     * Pushes the latest Bedrock time into the Java-side clock.  With the daylight cycle
     * on, this only happens when drift exceeds the threshold or on the periodic resync;
     * with it off, any drift is corrected.
     */
    public void applyToWorld(ServerLevel world) {
        if (world == null || !synced) {
            return;
        }

        long target = getJavaTimeOfDay();
        long current = Math.floorMod(world.getDefaultClockTime(), DAY_LENGTH_TICKS);
        // Distance is measured around the day circle: current 23950 and target 50 give 23900, and
        // min(23900, 100) gives 100.
        long drift = Math.abs(current - target);
        drift = Math.min(drift, DAY_LENGTH_TICKS - drift);

        // With the cycle off, any drift is corrected. With it on, only drift above 100, or the
        // tick where the counter is 0, resets the clock. The counter starts at 0, so the first
        // apply always pushes.
        boolean shouldApply = !daylightCycleEnabled
                ? drift != 0
                : (drift > DRIFT_THRESHOLD_TICKS || resyncCounter == 0);

        if (shouldApply) {
            var defaultClock = world.dimensionTypeRegistration().value().defaultClock();
            // Dimensions without a default clock are left unchanged.
            if (defaultClock.isPresent()) {
                world.getServer().clockManager().setTotalTicks(defaultClock.get(), bedrockTime);
            }
        }
    }

    /** Periodic tick: advances the resync counter and applies the time to the world. */
    public void tick(ServerLevel world) {
        if (world == null || !synced) {
            return;
        }
        // The counter wraps to 0 on every 20th call; that call forces an apply whatever the drift.
        if (++resyncCounter >= RESYNC_INTERVAL_TICKS) {
            resyncCounter = 0;
        }
        applyToWorld(world);
    }

    public int getMoonPhase() {
        return getMoonPhase(bedrockTime);
    }

    public static int getMoonPhase(long cumulativeTime) {
        // Reduces to the day within an 8-day cycle, giving 0..7. For example, 50000 ticks is day
        // 2.
        long day = Math.floorMod(cumulativeTime, 8L * DAY_LENGTH_TICKS) / DAY_LENGTH_TICKS;
        return (int) (day % 8L);
    }

    /** Returns {@code HH:MM} using the conventional "noon = 12:00" wall-clock string. */
    public String getClockString() {
        // Tick 0 of the day reads 06:00 and tick 6000 reads 12:00.
        long wallTicks = Math.floorMod(getJavaTimeOfDay() + TIME_NOON, DAY_LENGTH_TICKS);
        long hours = wallTicks / 1000L;
        // 1000 ticks is one hour, so 500 ticks gives 30 minutes.
        long minutes = (wallTicks % 1000L) * 60L / 1000L;
        return String.format(Locale.ROOT, "%02d:%02d", hours, minutes);
    }

    /** Returns the tick value for a named time preset, or {@code -1} if unknown. */
    public static long getPresetTicks(String presetName) {
        if (presetName == null) {
            return -1;
        }
        // Matching is case-insensitive and ignores surrounding spaces.
        return switch (presetName.trim().toLowerCase(Locale.ROOT)) {
            case "day"      -> 1000L;
            case "noon"     -> TIME_NOON;
            case "night"    -> 13000L;
            case "midnight" -> TIME_MIDNIGHT;
            default -> -1;
        };
    }

    public void reset() {
        this.bedrockTime = 0L;
        this.daylightCycleEnabled = true;
        this.synced = false;
        this.resyncCounter = 0;
        BRIVILIN.getLogger().debug("TimeSync: reset");
    }
}
