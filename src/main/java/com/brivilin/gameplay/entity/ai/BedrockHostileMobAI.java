package com.brivilin.gameplay.entity.ai;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.skeleton.Skeleton;
import net.minecraft.world.entity.monster.spider.Spider;
import net.minecraft.world.entity.monster.zombie.Zombie;

/**
 * Bedrock Entity AI System - Hostile Mobs
 *
 * Values and toggles for creepers, zombies, skeletons, spiders, endermen,
 * ghasts, witches, phantoms, illagers, piglins, hoglins and drowned.
 * Each method returns the Bedrock value when entity behavior is enabled,
 * otherwise the Java value (or the passed-in original).
 */
public final class BedrockHostileMobAI {

    // ── Creeper ──
    private static final int BEDROCK_CREEPER_FUSE = 30;  // 1.5 seconds
    private static final int BEDROCK_CREEPER_RADIUS = 3;

    // ── Zombie / Skeleton ──
    private static final float BEDROCK_ZOMBIE_REINFORCE_CHANCE = 0.1f;
    /**
     * Both branches of getSkeletonArrowAccuracy return this constant, so the flag has no effect on
     * accuracy.
     */
    private static final float BEDROCK_SKELETON_ACCURACY = 0.8f;

    // ── Enderman ──
    private static final int BEDROCK_ENDERMAN_TELEPORT_RANGE = 32;

    // ── Generic hostile ──
    private static final int BEDROCK_HOSTILE_FOLLOW_RANGE = 32;

    // ═══════════════════════════════════════════════════════════════════
    // CREEPER
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Get the creeper fuse time.
     * 30 ticks (1.5 seconds) in both modes.
     */
    public int getCreeperFuseTime(Creeper creeper) {
        // 30 ticks at 20 per second. The creeper argument is not read.
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 30;  // 1.5 seconds
        }
        return BEDROCK_CREEPER_FUSE;
    }

    /**
     * Get the explosion radius for a creeper.
     * 3 in both modes.
     */
    public int getCreeperExplosionRadius(Creeper creeper) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 3;  // Same
        }
        return BEDROCK_CREEPER_RADIUS;  // Same in Bedrock
    }

    // ═══════════════════════════════════════════════════════════════════
    // ZOMBIE
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Get the chance for zombie to call reinforcements.
     * 10% in both modes.
     */
    public float getZombieReinforceChance(Zombie zombie) {
        // This stays 0.1 with the flag on, while getZombieReinforcementBase drops to 0.0. The two
        // values are kept separately.
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 0.1f;
        }
        return BEDROCK_ZOMBIE_REINFORCE_CHANCE;
    }

    /**
     * Whether zombies can break doors.
     * Bedrock: false. Java: the zombie's own setting.
     */
    public boolean canZombieBreakDoors(Zombie zombie) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            // With the flag off the zombie's own setting decides. With it on the answer is false
            // whatever that setting is.
            return zombie.canBreakDoors();
        }
        return false;  // Never in Bedrock
    }

    // ═══════════════════════════════════════════════════════════════════
    // SKELETON
    // ═══════════════════════════════════════════════════════════════════

    public float getSkeletonArrowAccuracy(Skeleton skeleton) {
        // 80% accuracy in both modes
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled()
                ? BEDROCK_SKELETON_ACCURACY
                : BEDROCK_SKELETON_ACCURACY;
    }

    // ═══════════════════════════════════════════════════════════════════
    // ENDERMAN
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Get the enderman teleport range.
     * Bedrock: 32 blocks. Java: 32 blocks.
     */
    public int getEndermanTeleportRange(Entity enderman) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 32;  // Java
        }
        return BEDROCK_ENDERMAN_TELEPORT_RANGE;
    }

    // ═══════════════════════════════════════════════════════════════════
    // SPIDER / CAVE SPIDER
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Whether the Bedrock spider climbing behavior applies.
     * True only when entity behavior is enabled.
     */
    public boolean canSpiderClimb(Spider spider) {
        // This is equivalent to returning the flag itself.
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return false;
        }
        return true;
    }

    // ═══════════════════════════════════════════════════════════════════
    // GENERIC HOSTILE MOB BEHAVIOR
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Hostile mob follow range.
     * Bedrock: 32 blocks. Java: 16 blocks.
     */
    public int getHostileFollowRange() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? BEDROCK_HOSTILE_FOLLOW_RANGE : 16;
    }

    /**
     * Whether skeletons should flee from wolves.
     * Bedrock: yes. Java: no.
     */
    public boolean canSkeletonFleeWolf(Skeleton skeleton) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * Ghast shooting range.
     * Bedrock: 28 blocks. Java: 64 blocks.
     */
    public double getGhastShootRange() {
        // Must stay in step with getGhastShootRangeSquared.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 28.0 : 64.0;
    }

    /**
     * Ghast shooting range squared.
     */
    public double getGhastShootRangeSquared() {
        // These are the squares of getGhastShootRange: 28 × 28 = 784 and 64 × 64 = 4096. Change
        // both methods together.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 784.0 : 4096.0;
    }

    /**
     * Witch magic resistance factor.
     * Bedrock: 0.05. Java: 0.15.
     */
    public float getWitchMagicResistanceFactor() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 0.05f : 0.15f;
    }

    /**
     * Phantom damage by size.
     * Bedrock: 4/6/9 for sizes 0/1/2, otherwise 4 + size. Java: 6 + size.
     */
    public double getPhantomDamage(int size) {
        // On the Java scale, size 0 gives 6 and size 3 gives 9.
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 6.0 + size;  // Java: base 6
        }
        // Sizes 0 to 2 come from the table, and any other size uses 4 + size. So size 3 gives 7,
        // which is below size 2's 9, and size -1 gives 3.
        return switch (size) {
            case 0 -> 4.0;
            case 1 -> 6.0;
            case 2 -> 9.0;
            default -> 4.0 + size;
        };
    }

    /**
     * Evoker armor points.
     * Bedrock: 2. Java: 0.
     */
    public double getEvokerArmorPoints() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 2.0 : 0.0;  // Java: no armor
    }

    /**
     * Vex attack damage.
     * Bedrock: 3 damage. Java: 4 damage.
     */
    public double getVexAttackDamage() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 3.0 : 4.0;
    }

    /**
     * Zombie reinforcement chance base value.
     * Bedrock: 0. Java: 0.1.
     */
    public double getZombieReinforcementBase() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 0.0 : 0.1;
    }

    /**
     * Enderman water cauldron damage.
     * Bedrock: 1 damage. Java: none.
     */
    public float getEndermanWaterCauldronDamage() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 1.0f : 0.0f;
    }

    /**
     * Whether Creepers can be ignited with a Fire Charge.
     * Bedrock: no. Java: yes.
     */
    public boolean canCreeperIgniteWithFireCharge() {
        // Negated flag: true only while Bedrock behavior is off. The other Java-only toggles below
        // follow the same pattern.
        return !GameplayFlags.ENTITY_BEHAVIOR.isEnabled(); // Java: true, Bedrock: false
    }

    /**
     * Whether Charged Creepers drop all heads at once.
     * Bedrock: yes. Java: no.
     */
    public boolean chargedCreeperDropsAllHeads() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled(); // Java: false
    }

    /**
     * Whether Zombies burn in sunlight.
     * Bedrock: no. Java: yes.
     */
    public boolean zombieBurnsInDaylight() {
        // Negated, while zombieIsFireImmune uses the flag directly, so the two always return
        // opposite values.
        return !GameplayFlags.ENTITY_BEHAVIOR.isEnabled(); // Java: true for Zombie, Bedrock: false
    }

    /**
     * Whether Zombies are fire-immune.
     * Bedrock: yes. Java: no.
     */
    public boolean zombieIsFireImmune() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled(); // Java: false, Bedrock: true
    }

    /**
     * Chance that a skeleton's bow is enchanted.
     * Bedrock: 50%. Java: 0%.
     */
    public float getSkeletonBowEnchantChance() {
        // A probability from 0 to 1, so 0.5 means one bow in two.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 0.5f : 0.0f; // Java: 0, Bedrock: 50%
    }

    /**
     * Whether staring at mobs provokes them.
     * Bedrock: no. Java: yes.
     */
    public boolean isStareProvocationEnabled() {
        return !GameplayFlags.ENTITY_BEHAVIOR.isEnabled(); // Java: true, Bedrock: false
    }

    /**
     * Whether Endermen are immune to projectiles.
     * Bedrock: yes. Java: no.
     */
    public boolean isEndermanProjectileImmune() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled(); // Bedrock: true
    }

    /**
     * Whether Spiders can spawn with effects.
     * Bedrock: no. Java: yes.
     */
    public boolean spiderCanSpawnWithEffects() {
        return !GameplayFlags.ENTITY_BEHAVIOR.isEnabled(); // Java: true, Bedrock: false
    }

    /**
     * Pillager follow range.
     * Bedrock: 16 blocks. Java: unchanged.
     */
    public double getPillagerFollowRange(double original) {
        // With the flag off the caller's value is returned untouched. The other methods taking
        // original pass it through the same way.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 16.0 : original;
    }

    /**
     * Piglin melee attack damage.
     * Bedrock: Easy=5.5, Hard=13.5, otherwise 9.0.
     * Java: unchanged.
     */
    public double getPiglinMeleeDamage(Difficulty difficulty, double original) {
        // Any difficulty other than EASY or HARD, NORMAL and PEACEFUL included, gets 9.0. With the
        // flag on, original is ignored.
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return original;
        return switch (difficulty) {
            case EASY -> 5.5;
            case HARD -> 13.5;
            default -> 9.0;
        };
    }

    /**
     * Zombified Piglin movement speed.
     * Bedrock: 0.35. Java: unchanged.
     */
    public double getZombifiedPiglinSpeed(double original) {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 0.35 : original;
    }

    /**
     * Witch follow range.
     * Bedrock: 10 blocks. Java: unchanged.
     */
    public double getWitchFollowRange(double original) {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 10.0 : original;
    }

    /**
     * Whether Witches target Iron Golems.
     * Bedrock: yes. Java: no.
     */
    public boolean witchTargetsIronGolems() {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled();
    }

    /**
     * Zombified Piglin aggro range.
     * Bedrock: 20 blocks. Java: unchanged.
     */
    public double getZombifiedPiglinAggroRange(double original) {
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 20.0 : original;
    }

    /**
     * Piglin Baby spawn chance.
     * Bedrock: 5%. Java: unchanged.
     */
    public float getPiglinBabySpawnChance(float original) {
        // 0.05 is a probability, one in twenty.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 0.05f : original;
    }

    /**
     * Hoglin melee attack damage.
     * Bedrock: Easy=3.0, Hard=9.0, otherwise 6.0.
     * Java: unchanged.
     */
    public double getHoglinAttackDamage(Difficulty difficulty, double original) {
        // NORMAL and PEACEFUL both fall to 6.0.
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return original;
        return switch (difficulty) {
            case EASY -> 3.0;
            case HARD -> 9.0;
            default -> 6.0;
        };
    }

    /**
     * Hoglin attack knockback.
     * Bedrock: 0 knockback. Java: unchanged.
     */
    public double getHoglinAttackKnockback(double original) {
        // With the flag on the caller's knockback is replaced by 0 whatever it was.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 0.0 : original;
    }

    /**
     * Scale of skeleton strafing while using a bow.
     * Bedrock: 0 (no strafing). Java: 1.
     */
    public float getSkeletonBowStrafeScale() {
        // 0 removes strafing entirely, while 1 keeps it at full scale.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 0.0f : 1.0f;
    }

    /**
     * Piglin Barter duration ticks.
     * Bedrock: 159 ticks. Java: unchanged.
     */
    public long getPiglinBarterDuration(long original) {
        // 159 ticks is 7.95 seconds at 20 ticks per second.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 159L : original;
    }

    /**
     * Squared range within which Drowned use melee instead of a trident throw.
     * Bedrock: 9.0 (3 blocks). Java: -1 (no melee range).
     */
    public double getDrownedMeleeRangeSquared() {
        // -1 lies below every possible squared distance, so no real distance falls within it.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 9.0 : -1.0;
    }
}
