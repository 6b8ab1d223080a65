/*
 * Checks each Bedrock mob rule object against its return values with ENTITY_BEHAVIOR off and then
 * on. Every test flips only that flag, through bedrock, and resetAllToDefault restores all flags
 * after it. Several getters take the vanilla value as an argument: with the flag off they hand it
 * back, and with it on they return a Bedrock value instead.
 */
package com.brivilin.gameplay.entity.ai;

import static org.junit.jupiter.api.Assertions.*;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.entity.animal.wolf.Wolf;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The mob rules that the entity mixins' handlers call (J15), with ENTITY_BEHAVIOR off and on. */
class MobRulesTest {
    /**
     * Switches the one flag these tests change.
     */
    private static void bedrock(boolean on) { GameplayFlags.ENTITY_BEHAVIOR.setEnabled(on); }

    @AfterEach
    void restoreFlags() { GameplayFlags.resetAllToDefault(); }

    @Test
    void hostileMobRulesFollowTheFlag() {
        BedrockHostileMobAI ai = new BedrockHostileMobAI();
        bedrock(false);
        assertEquals(8.0, ai.getPhantomDamage(2));
        assertEquals(7.0, ai.getPiglinMeleeDamage(Difficulty.HARD, 7.0));
        assertTrue(ai.canCreeperIgniteWithFireCharge());
        assertTrue(ai.zombieBurnsInDaylight());
        assertFalse(ai.witchTargetsIronGolems());
        // Off, the drowned melee range squared is negative, a value no squared distance can fall
        // below; on, it is 9.0, a reach of 3.
        assertTrue(ai.getDrownedMeleeRangeSquared() < 0.0);
        // 4096.0 is 64 squared; with the flag on, the range is 28.0 and the squared getter must
        // agree with it, at 784.0.
        assertEquals(4096.0, ai.getGhastShootRangeSquared());
        assertEquals(0.0f, ai.getSkeletonBowEnchantChance());

        bedrock(true);
        // With the flag on, phantom damage falls from 9.0 at argument 2 to 7.0 at argument 3.
        assertEquals(9.0, ai.getPhantomDamage(2));
        assertEquals(7.0, ai.getPhantomDamage(3));
        assertEquals(5.5, ai.getPiglinMeleeDamage(Difficulty.EASY, 7.0));
        assertEquals(9.0, ai.getPiglinMeleeDamage(Difficulty.NORMAL, 7.0));
        // Hard gives 13.5 = 9.0 * 1.5, the Normal value times one and a half, while Easy gives
        // 5.5; with the flag off, Hard returns the 7.0 base unchanged.
        assertEquals(13.5, ai.getPiglinMeleeDamage(Difficulty.HARD, 7.0));
        assertFalse(ai.canCreeperIgniteWithFireCharge());
        assertFalse(ai.zombieBurnsInDaylight());
        assertTrue(ai.witchTargetsIronGolems());
        assertEquals(9.0, ai.getDrownedMeleeRangeSquared());
        double range = ai.getGhastShootRange();
        assertEquals(28.0, range);
        assertEquals(range * range, ai.getGhastShootRangeSquared());
        assertEquals(0.5f, ai.getSkeletonBowEnchantChance());
    }

    @Test
    void witherHealthDependsOnDifficultyOnlyWithTheFlagAndRegenStops() {
        BedrockBossMobAI ai = new BedrockBossMobAI();
        bedrock(false);
        assertEquals(300.0, ai.getWitherHealth(Difficulty.HARD));
        assertEquals(10.0f, ai.getWitherRegenAmount());
        bedrock(true);
        // Worked: with the flag on, Normal is 450.0 = 1.5 * 300 and Hard is 600.0 = 2 * 300, while
        // Peaceful stays at 300.0; regeneration drops from 10.0 to 0.
        assertEquals(450.0, ai.getWitherHealth(Difficulty.NORMAL));
        assertEquals(600.0, ai.getWitherHealth(Difficulty.HARD));
        assertEquals(300.0, ai.getWitherHealth(Difficulty.PEACEFUL));
        assertEquals(0.0f, ai.getWitherRegenAmount());
    }

    @Test
    void breedCooldownDependsOnTheAnimalAndPandasNeedEightBamboo() {
        BedrockBreedingAI ai = new BedrockBreedingAI();
        bedrock(false);
        // 6000 ticks is five minutes at 20 ticks per second; with the flag on, the wait depends on
        // the animal, and a horse keeps 6000.
        assertEquals(6000, ai.getBreedCooldown(new Wolf()));
        assertEquals(1, ai.getPandaBambooToBreed());
        bedrock(true);
        assertEquals(1200, ai.getBreedCooldown(new Wolf()));
        assertEquals(1800, ai.getBreedCooldown(new Turtle()));
        assertEquals(6000, ai.getBreedCooldown(new Horse()));
        assertEquals(8, ai.getPandaBambooToBreed());
    }

    @Test
    void villagerTradeRulesFollowTheFlag() {
        BedrockVillagerAI ai = new BedrockVillagerAI();
        bedrock(false);
        // Off, the cleric experience and the trades per level pass through; on, 5 becomes 2 and 2
        // becomes 3.
        assertEquals(5, ai.getClericTradeExperience(5));
        assertEquals(2, ai.getTradesPerLevel(2));
        assertFalse(ai.restockRequiresBed());
        bedrock(true);
        assertEquals(2, ai.getClericTradeExperience(5));
        assertEquals(3, ai.getTradesPerLevel(2));
        assertTrue(ai.restockRequiresBed());
    }

    @Test
    void spawningCapsAndThresholdsFollowTheFlag() {
        BedrockMobSpawning ai = new BedrockMobSpawning();
        bedrock(false);
        // Off, the global cap is -1 and the light threshold is 8; on, the cap is 200 and the
        // threshold is 6.
        assertEquals(-1, ai.getGlobalMobCap());
        assertEquals(10, ai.getAnimalRegionCap(10));
        assertEquals(8, ai.getPassiveLightThreshold());
        // Off, the region cap and the nautilus chance return their arguments; on, 10 becomes 4 and
        // 0.03 becomes 0.08.
        assertEquals(0.03f, ai.getDrownedNautilusSpawnChance(0.03f));
        bedrock(true);
        assertEquals(200, ai.getGlobalMobCap());
        assertEquals(4, ai.getAnimalRegionCap(10));
        assertEquals(6, ai.getPassiveLightThreshold());
        assertEquals(0.08f, ai.getDrownedNautilusSpawnChance(0.03f));
    }

    @Test
    void passiveMobRulesFollowTheFlag() {
        BedrockPassiveMobAI ai = new BedrockPassiveMobAI();
        bedrock(false);
        assertTrue(ai.isSaddleRequiredForSkeletonHorse());
        assertEquals(20.0f, ai.getWolfWhineHealthThreshold());
        bedrock(true);
        // With the flag on, a skeleton horse needs no saddle, and the wolf's whine threshold
        // halves from 20.0 to 10.0.
        assertFalse(ai.isSaddleRequiredForSkeletonHorse());
        assertEquals(10.0f, ai.getWolfWhineHealthThreshold());
    }
}
