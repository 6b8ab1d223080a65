package com.brivilin.gameplay.entity.ai;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.animal.wolf.Wolf;

/**
 * Passive Mob Behavior Logic.
 * Implements timing constants for passive mobs:
 * - Chicken: 3600 tick egg laying timer
 * - Horse: 0.9 scalar for base speed
 * - Cat: 1200 tick gift interval
 * - Sheep: 2400 tick wool regeneration
 */
public final class BedrockPassiveMobAI {

    /** Bedrock chicken egg laying interval (180 seconds). */
    private static final int BEDROCK_CHICKEN_EGG_INTERVAL = 3600;

    /** Bedrock cat gift cooldown (60 seconds). */
    private static final int BEDROCK_CAT_GIFT_INTERVAL = 1200;

    /** Bedrock horse speed multiplier. */
    private static final float BEDROCK_HORSE_SPEED_MULTIPLIER = 0.9f;

    /** Bedrock sheep wool regrowth (120 seconds). */
    private static final int BEDROCK_SHEEP_WOOL_REGROW = 2400;

    /**
     * Returns the chicken egg laying interval (3600 ticks).
     */
    public int getChickenEggLayInterval(Chicken chicken) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 3600;
        }
        return BEDROCK_CHICKEN_EGG_INTERVAL;
    }

    /**
     * Returns Bedrock wolf health from tail angle (tailAngle / 5).
     */
    public float getWolfHealthFromTailAngle(Wolf wolf) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            // With the flag off the result is a neutral 1.0, not a value taken from the tail
            // angle.
            return 1.0f;
        }
        // Float division of the tail angle: an angle of 2.5 gives 0.5.
        return wolf.getTailAngle() / 5.0f;
    }

    /**
     * Returns Bedrock horse base speed multiplier.
     */
    public float getHorseSpeedMultiplier(Horse horse) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            // 1.0 leaves speed unchanged. When enabled, 0.9 cuts it by a tenth, so 0.25 becomes
            // 0.225.
            return 1.0f;
        }
        return BEDROCK_HORSE_SPEED_MULTIPLIER;
    }

    /**
     * Returns whether the cat may give a gift; only tamed cats do.
     */
    public boolean shouldCatGiveGift(Cat cat) {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return false;
        }

        // Untamed cats never give gifts, and with the flag off no cat does.
        return cat.isTame();
    }

    /**
     * Returns Bedrock sheep wool regrowth timer (2400 ticks).
     */
    public int getSheepWoolRegrowTime() {
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 2400;
        }
        return BEDROCK_SHEEP_WOOL_REGROW;
    }

    /**
     * Returns whether Bedrock cow grass eating behavior applies.
     */
    public boolean shouldCowEatGrass(Cow cow) {
        // Follows the flag alone; the cow argument is not read.
        return GameplayFlags.ENTITY_BEHAVIOR.isEnabled();
    }

    /**
     * Returns whether a saddle is required for a skeleton horse;
     * only when Bedrock entity behavior is disabled.
     */
    public boolean isSaddleRequiredForSkeletonHorse() {
        // Inverse of the flag: when Bedrock behavior is enabled, no saddle is required.
        return !GameplayFlags.ENTITY_BEHAVIOR.isEnabled();
    }

    /**
     * Returns the wolf whine health threshold.
     */
    public float getWolfWhineHealthThreshold() {
        // Enabled halves the threshold, 10 instead of 20.
        if (GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
            return 10.0f;
        }
        return 20.0f;
    }
}
