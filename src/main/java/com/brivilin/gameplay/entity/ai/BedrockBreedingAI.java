package com.brivilin.gameplay.entity.ai;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.entity.animal.wolf.Wolf;

/**
 * Bedrock Entity AI System - Breeding mechanics
 *
 * - Breeding cooldown: 6000 ticks by default, shorter for wolves,
 *   axolotls and turtles
 * - Baby growth: 24000 ticks, with a 0.9 growth multiplier
 * - Pandas need 8 bamboo to breed
 */
public final class BedrockBreedingAI {

    // ── Bedrock-specific breeding constants ──
    private static final int BEDROCK_BREED_COOLDOWN = 6000;    // 5 mins
    private static final int BEDROCK_BABY_GROWTH = 24000;      // 20 mins

    // ═══════════════════════════════════════════════════════════════════
    // BREEDING
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Get the breeding cooldown for a specific animal in Bedrock.
     *
     * - Wolf: 1200 ticks
     * - Axolotl: 1200 ticks
     * - Turtle: 1800 ticks
     * - Others: 6000 ticks
     */
    public int getBreedCooldown(Animal animal) {
        // With the flag off the animal type is ignored and every animal gets 6000.
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 6000;  // Java default
        }

        // ── Wolf ──
        if (animal instanceof Wolf) {
            // Wolf, Axolotl and Turtle are separate classes, so the order of these checks does not
            // change the result. At 20 ticks per second, 1200 is 60 seconds, 1800 is 90 and 6000
            // is 300.
            return 1200;  // 1 minute
        }

        // ── Axolotl ──
        if (animal instanceof Axolotl) {
            return 1200;
        }

        // ── Turtle ──
        if (animal instanceof Turtle) {
            return 1800;
        }

        return BEDROCK_BREED_COOLDOWN;
    }

    // ═══════════════════════════════════════════════════════════════════
    // BABY GROWTH
    // ═══════════════════════════════════════════════════════════════════

    /**
     * Get the total time for a baby to grow up.
     * 24000 ticks in both modes.
     */
    public int getBabyGrowthTime(AgeableMob baby) {
        // The baby argument is not read, and 24000 ticks is returned either way.
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 24000;  // Java: 20 minutes
        }
        return BEDROCK_BABY_GROWTH;  // Bedrock: same 20 minutes
    }

    /**
     * Growth time multiplier for babies.
     */
    public float getBabyGrowthMultiplier(AgeableMob baby) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 1.0f;  // Java: no multiplier
        }
        // Applied to the 24000-tick growth time, 0.9 would give 21600 ticks, which is 18 minutes.
        return 0.9f;
    }

    /**
     * Bamboo needed for panda breeding: 8 in Bedrock, 1 otherwise.
     */
    public int getPandaBambooToBreed() {
        // With the flag off a single bamboo is enough.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 8 : 1;
    }
}
