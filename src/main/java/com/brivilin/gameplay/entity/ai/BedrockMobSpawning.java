package com.brivilin.gameplay.entity.ai;

import com.brivilin.compat.EntityIds;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.EntityType;

/**
 * Bedrock Entity AI System - Mob spawning mechanics
 *
 * - Hostile mob cap: 70
 * - Passive mob cap: 15
 * - Ambient mob cap: 15
 * - Water mob cap: 15
 * - Mobs despawn 128 blocks away
 */
public final class BedrockMobSpawning {

    // ── Bedrock mob caps per mob category ──
    private static final int BEDROCK_HOSTILE_CAP = 70;
    private static final int BEDROCK_PASSIVE_CAP = 15;
    private static final int BEDROCK_AMBIENT_CAP = 15;
    private static final int BEDROCK_WATER_CAP = 15;

    // ── Despawn distance ──
    private static final int BEDROCK_DESPAWN_DISTANCE = 128;

    // ═══════════════════════════════════════════════════════════════════
    // MOB CAPS
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Get the hostile mob cap.
     * 70 in both modes.
     */
    public int getHostileCap() {
        // Both branches give 70, so the flag changes nothing here.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled()
                ? BEDROCK_HOSTILE_CAP
                : 70;
    }

    /**
     * Get the passive mob cap.
     * 15 in both modes.
     */
    public int getPassiveCap() {
        // Likewise, 15 either way.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled()
                ? BEDROCK_PASSIVE_CAP
                : 15;
    }

    // ═══════════════════════════════════════════════════════════════════
    // DESPAWN
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Get the distance at which mobs despawn.
     * 128 blocks in both modes.
     */
    public int getDespawnDistance() {
        // 128 blocks either way.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled()
                ? BEDROCK_DESPAWN_DISTANCE
                : 128;
    }

    // ═══════════════════════════════════════════════════════════════════
    // SLIME SPAWNING
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Get the slime spawn chance divisor.
     * Bedrock: 1/15. Java: 1/10.
     */
    public int getSlimeSpawnChance() {
        // This is a divisor: the chance is 1 in the returned value. So 15 gives about 6.7% and 10
        // gives 10%; a larger value means rarer spawns.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled()
                ? 15
                : 10;  // Java: 1/10
    }

    /**
     * Get the light level threshold for passive mob spawning.
     * Bedrock: 6. Java: 8.
     */
    public int getPassiveLightThreshold() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled()
                ? 6
                : 8;
    }

    // ═══════════════════════════════════════════════════════════════════
    // PHANTOM SPAWNING
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Whether phantoms can spawn in daylight.
     * Bedrock: yes. Java: no.
     */
    public boolean phantomSpawnsInDaylight() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled();
    }

    /**
     * Phantom spawn light level threshold.
     * Bedrock: 7. Java: 10.
     */
    public int getPhantomSpawnLightThreshold() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled()
                ? 7
                : 10;
    }

    /**
     * Chance that a Drowned spawns with a Nautilus mount.
     * Bedrock: 8%. Java: unchanged.
     */
    public float getDrownedNautilusSpawnChance(float original) {
        // 0.08 is a probability, 8 in 100.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 0.08f : original;
    }

    /**
     * Bedrock spawn group sizes (min/max per spawn event).
     * Types not listed keep their original size.
     */
    public int getSpawnGroupMin(EntityType<?> type, int original) {
        // Types are matched by identity against the EntityIds constants. With the flag off every
        // type keeps its original size.
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return original;
        // Hostile minimums
        if (type == EntityIds.CREEPER) return 1;
        if (type == EntityIds.ZOMBIE) return 2;
        if (type == EntityIds.SKELETON) return 1;
        if (type == EntityIds.SPIDER) return 1;
        if (type == EntityIds.GHAST) return 1;
        // Passive minimums
        if (type == EntityIds.SHEEP) return 2;
        if (type == EntityIds.CHICKEN) return 2;
        if (type == EntityIds.COW) return 2;
        // Unlisted types keep the caller's minimum.
        return original;
    }

    /**
     * Must list the same types as getSpawnGroupMin, with max >= min for each: creeper 1–1, zombie
     * 2–4, skeleton 1–2, spider 1–1, ghast 1–1, sheep 2–3, chicken 2–4, cow 2–3.
     */
    public int getSpawnGroupMax(EntityType<?> type, int original) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return original;
        if (type == EntityIds.CREEPER) return 1;
        if (type == EntityIds.ZOMBIE) return 4;
        if (type == EntityIds.SKELETON) return 2;
        if (type == EntityIds.SPIDER) return 1;
        if (type == EntityIds.GHAST) return 1;
        if (type == EntityIds.SHEEP) return 3;
        if (type == EntityIds.CHICKEN) return 4;
        if (type == EntityIds.COW) return 3;
        return original;
    }

    /**
     * Hard cap on all mobs in a loaded world.
     * Bedrock: 200. Java: no global cap.
     */
    public int getGlobalMobCap() {
        // Callers must test for -1 before comparing a mob count, or every count would exceed it.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 200 : -1; // -1 = no cap
    }

    /**
     * Animal spawn region cap.
     * Bedrock: 4. Java: unchanged.
     */
    public int getAnimalRegionCap(int original) {
        // With the flag off the caller's value is returned.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 4 : original;
    }
}
