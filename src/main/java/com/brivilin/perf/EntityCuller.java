/*
 * Hides tracked entities that are too far from a viewer and shows them again once they come back
 * in range. Each entity is registered with a type key, which substring rules map to a profile with
 * a base cull distance. Per-type overrides and a global multiplier adjust that distance. tick runs
 * sweep every intervalTicks calls; sweep flips each entity's culled flag across a hysteresis band
 * and returns the ids that changed. Positions arrive through updatePosition, and state lives in
 * concurrent maps and volatile fields.
 */
package com.brivilin.perf;

import com.brivilin.BRIVILIN;
import com.brivilin.Constants;
import com.brivilin.core.config.ConfigCategory;
import com.brivilin.core.config.ConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class EntityCuller {

    /**
     * Sets where an entity comes back, as a fraction of its cull distance: one culled beyond 64
     * blocks returns only inside 54.4, so an entity hovering near the edge does not flip every
     * sweep.
     */
    private static final double RESTORE_FACTOR = 0.85;

    /**
     * Base distances are in blocks, and 0 means never culled, because sweep skips any distance at
     * or below zero.
     */
    public enum CullProfile {
        NEVER(0.0),
        PLAYER(0.0),
        BOSS(0.0),
        PROJECTILE(0.0),
        HOSTILE(64.0),
        PASSIVE(48.0),
        ITEM(24.0),
        DISPLAY(32.0),
        MISC(64.0);

        private final double cullDistance;

        CullProfile(double cullDistance) {
            this.cullDistance = cullDistance;
        }

        public double getCullDistance() {
            return cullDistance;
        }
    }

    /**
     * Only EntityCuller constructs this and only sweep writes culled, so every new instance starts
     * visible.
     */
    public static final class TrackedEntity {

        private final int id;
        private final String typeKey;
        private final CullProfile profile;
        /**
         * sweep checks this before distance, so these entities stay visible even when an override
         * gives their type a positive distance.
         */
        private final boolean neverCull;

        private volatile double x;
        private volatile double y;
        private volatile double z;

        private volatile boolean culled;

        private TrackedEntity(int id, String typeKey, CullProfile profile, boolean neverCull,
                              double x, double y, double z) {
            this.id = id;
            this.typeKey = typeKey;
            this.profile = profile;
            this.neverCull = neverCull;
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public int getId() {
            return id;
        }

        public String getTypeKey() {
            return typeKey;
        }

        public CullProfile getProfile() {
            return profile;
        }

        public boolean isNeverCull() {
            return neverCull;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public double getZ() {
            return z;
        }

        public boolean isCulled() {
            return culled;
        }
    }

    /**
     * Maps an entity id to its state; registering the same id again replaces the entry.
     */
    private final ConcurrentHashMap<Integer, TrackedEntity> tracked = new ConcurrentHashMap<>();

    /**
     * Keys are normalized, so "Zombie " and "zombie" share one override.
     */
    private final ConcurrentHashMap<String, Double> cullDistanceOverrides = new ConcurrentHashMap<>();

    private volatile boolean enabled = true;

    private volatile int intervalTicks = 10;

    private volatile double globalMultiplier = 1.0;

    /**
     * Advances only on enabled tick calls; its remainder against intervalTicks picks which calls
     * sweep.
     */
    private final AtomicInteger tickCounter = new AtomicInteger();

    private final AtomicLong totalCulled = new AtomicLong();
    private final AtomicLong totalRestored = new AtomicLong();
    private final AtomicLong evaluatedEntities = new AtomicLong();

    /**
     * When the compatibility category is absent, current values are kept. The interval is clamped
     * to at least 1, while the multiplier is taken as configured.
     */
    public void initialize() {
        if (BRIVILIN.getInstance() != null) {
            ConfigManager config = BRIVILIN.getConfig();
            ConfigCategory compat = config != null ? config.getCategory(Constants.COMPATIBILITY_CONFIG_CATEGORY) : null;
            if (compat != null) {
                enabled = compat.getBoolean("entity_culling", true);
                intervalTicks = Math.max(1, compat.getInt("entity_cull_interval_ticks", 10));
                globalMultiplier = compat.getDouble("entity_cull_distance_multiplier", 1.0);
            }
        }
        BRIVILIN.getLogger().info(
                "Entity culler initialized (enabled={}, interval={} ticks)",
                enabled, intervalTicks);
    }

    /**
     * Re-registering an id replaces its state with a new visible entry without counting a restore.
     * The exempt flag follows the profile: PLAYER, BOSS, PROJECTILE and NEVER are never culled.
     */
    public void register(int id, String typeKey, double x, double y, double z) {
        CullProfile profile = profileFor(typeKey);
        tracked.put(id, new TrackedEntity(id, typeKey, profile,
                profile == CullProfile.PLAYER
                        || profile == CullProfile.BOSS
                        || profile == CullProfile.PROJECTILE
                        || profile == CullProfile.NEVER,
                x, y, z));
    }

    /**
     * Forces PLAYER and the exempt flag whatever the key says, though cullDistanceFor still reads
     * the key itself.
     */
    public void registerImportant(int id, String typeKey, double x, double y, double z) {
        tracked.put(id, new TrackedEntity(id, typeKey, CullProfile.PLAYER, true, x, y, z));
    }

    /**
     * Unknown ids are ignored, and the new position takes effect at the next sweep.
     */
    public void updatePosition(int id, double x, double y, double z) {
        TrackedEntity entity = tracked.get(id);
        if (entity != null) {
            entity.x = x;
            entity.y = y;
            entity.z = z;
        }
    }

    public void unregister(int id) {
        tracked.remove(id);
    }

    /**
     * Drops overrides too, but leaves the counters, multiplier and tick phase as they are.
     */
    public void clear() {
        tracked.clear();
        cullDistanceOverrides.clear();
    }

    public int getTrackedCount() {
        return tracked.size();
    }

    public boolean isTracked(int id) {
        return tracked.containsKey(id);
    }

    public boolean isCulled(int id) {
        TrackedEntity entity = tracked.get(id);
        return entity != null && entity.isCulled();
    }

    /**
     * Returns a snapshot sorted ascending, so the output order does not depend on map iteration.
     */
    public List<Integer> getCulledEntities() {
        List<Integer> culled = new ArrayList<>();
        for (TrackedEntity entity : tracked.values()) {
            if (entity.isCulled()) {
                culled.add(entity.getId());
            }
        }
        Collections.sort(culled);
        return culled;
    }

    public void setCullDistance(String typeKey, double distance) {
        if (distance <= 0) {
            throw new IllegalArgumentException("distance must be positive: " + distance);
        }
        cullDistanceOverrides.put(normalizeType(typeKey), distance);
    }

    public void removeCullDistanceOverride(String typeKey) {
        cullDistanceOverrides.remove(normalizeType(typeKey));
    }

    public void setGlobalMultiplier(double multiplier) {
        if (multiplier <= 0) {
            throw new IllegalArgumentException("multiplier must be positive: " + multiplier);
        }
        this.globalMultiplier = multiplier;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setIntervalTicks(int intervalTicks) {
        if (intervalTicks <= 0) {
            throw new IllegalArgumentException("intervalTicks must be positive: " + intervalTicks);
        }
        this.intervalTicks = intervalTicks;
    }

    public int getIntervalTicks() {
        return intervalTicks;
    }

    /**
     * An override replaces the profile's base, and the multiplier scales either one: an override
     * of 32 with multiplier 1.5 gives 48, and "cow" with no override gives 48 * 1.5 = 72.
     */
    public double cullDistanceFor(String typeKey) {
        Double override = cullDistanceOverrides.get(normalizeType(typeKey));
        double base = override != null ? override : profileFor(typeKey).getCullDistance();
        return base * globalMultiplier;
    }

    /**
     * A disabled tick returns at once without advancing the counter. With interval 10, the calls
     * numbered 0, 10, 20 and so on sweep, so the very first call sweeps and the others return an
     * empty list.
     */
    public List<Integer> tick(double viewerX, double viewerY, double viewerZ) {
        if (!enabled) {
            return Collections.emptyList();
        }
        if (tickCounter.getAndIncrement() % intervalTicks != 0) {
            return Collections.emptyList();
        }
        return sweep(viewerX, viewerY, viewerZ);
    }

    /**
     * Runs whatever enabled and the interval say. Every tracked entity counts as evaluated, exempt
     * ones included. The returned ids mix culled and restored entities, so callers read isCulled
     * to tell them apart.
     */
    public List<Integer> sweep(double viewerX, double viewerY, double viewerZ) {
        List<Integer> changed = new ArrayList<>();
        for (TrackedEntity entity : tracked.values()) {
            evaluatedEntities.incrementAndGet();
            double cullDistance = cullDistanceFor(entity.getTypeKey());
            if (cullDistance <= 0 || entity.isNeverCull()) {

                continue;
            }

            double dx = entity.getX() - viewerX;
            double dy = entity.getY() - viewerY;
            double dz = entity.getZ() - viewerZ;
            double distanceSquared = dx * dx + dy * dy + dz * dz;

            // Comparing squares avoids a square root. For HOSTILE at 64, the cull threshold is
            // 4096 and the restore threshold is 4096 * 0.7225 = 2959.36; between them the state
            // stays as it was.
            double cullSquared = cullDistance * cullDistance;
            double restoreSquared = cullSquared * RESTORE_FACTOR * RESTORE_FACTOR;

            if (!entity.isCulled() && distanceSquared > cullSquared) {
                entity.culled = true;
                totalCulled.incrementAndGet();
                changed.add(entity.getId());
            } else if (entity.isCulled() && distanceSquared < restoreSquared) {
                entity.culled = false;
                totalRestored.incrementAndGet();
                changed.add(entity.getId());
            }
        }
        return changed;
    }

    /**
     * Scans the map on each call, so the result reflects current flags rather than a stored total.
     */
    public int getCulledCount() {
        int count = 0;
        for (TrackedEntity entity : tracked.values()) {
            if (entity.isCulled()) {
                count++;
            }
        }
        return count;
    }

    public long getTotalCulled() {
        return totalCulled.get();
    }

    public long getTotalRestored() {
        return totalRestored.get();
    }

    public long getEvaluatedEntities() {
        return evaluatedEntities.get();
    }

    /**
     * A read-only view, so later override changes show through it.
     */
    public Map<String, Double> getCullDistanceOverrides() {
        return Collections.unmodifiableMap(cullDistanceOverrides);
    }

    /**
     * Checks run top-down on substrings, so order decides the result. "wither_skeleton" skips
     * BOSS and is hostile, "item_frame" becomes ITEM before DISPLAY, and "elder_guardian" becomes
     * BOSS before "guardian" can make it hostile. Null or blank keys give MISC.
     */
    private static CullProfile profileFor(String typeKey) {
        // PLAYER needs an exact match: "minecraft:player" matches no later list either and ends as
        // MISC.
        String key = normalizeType(typeKey);
        if (key.isEmpty()) {
            return CullProfile.MISC;
        }
        if (key.equals("player")) {
            return CullProfile.PLAYER;
        }
        if (key.contains("boss") || key.contains("ender_dragon")
                || (key.contains("wither") && !key.contains("wither_skeleton"))
                || key.contains("elder_guardian")) {
            return CullProfile.BOSS;
        }
        // These substring tests come before the hostile and passive lists, so any key containing
        // one of these words lands here.
        if (key.contains("projectile") || key.contains("arrow") || key.contains("trident")
                || key.contains("fireball") || key.contains("bullet") || key.contains("egg")
                || key.contains("snowball")) {
            return CullProfile.PROJECTILE;
        }
        if (key.contains("item") || key.contains("xp_orb") || key.contains("experience")) {
            return CullProfile.ITEM;
        }
        if (key.contains("minecart") || key.contains("boat") || key.contains("armor_stand")
                || key.contains("display") || key.contains("falling_block") || key.contains("item_frame")) {
            return CullProfile.DISPLAY;
        }
        // Hostile is checked before passive, so "zombie_villager" and "piglin" are hostile even
        // though they contain "villager" and "pig".
        if (isHostile(key)) {
            return CullProfile.HOSTILE;
        }
        if (isPassive(key)) {
            return CullProfile.PASSIVE;
        }
        return CullProfile.MISC;
    }

    /**
     * One contained word is enough, so the order of the array does not change the result.
     */
    private static boolean isHostile(String key) {
        String[] hostile = {"zombie", "skeleton", "creeper", "spider", "enderman", "witch",
                "slime", "magma_cube", "blaze", "ghast", "pillager", "vindicator", "evoker",
                "ravager", "drowned", "husk", "stray", "wither_skeleton", "vex", "guardian",
                "shulker", "phantom", "piglin", "hoglin", "zoglin", "warden", "silverfish",
                "cave_spider", "zombie_villager", "zombified_piglin", "endermite", "creaking"};
        for (String candidate : hostile) {
            if (key.contains(candidate)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPassive(String key) {
        String[] passive = {"cow", "pig", "sheep", "chicken", "rabbit", "horse", "donkey",
                "mule", "llama", "cat", "wolf", "fox", "panda", "polar_bear", "bee", "turtle",
                "dolphin", "squid", "glow_squid", "axolotl", "frog", "goat", "camel",
                "villager", "wandering_trader", "snow_golem", "iron_golem", "ocelot",
                "parrot", "strider", "horse", "mooshroom"};
        for (String candidate : passive) {
            if (key.contains(candidate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null becomes empty, which profileFor maps to MISC; Locale.ROOT keeps lowercasing the same
     * under any default locale.
     */
    private static String normalizeType(String typeKey) {
        return typeKey == null ? "" : typeKey.trim().toLowerCase(Locale.ROOT);
    }
}
