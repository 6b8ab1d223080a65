package com.brivilin.gameplay.combat;

import com.brivilin.gameplay.world.GameplayFlags;

/**
 * Bedrock enchantment behavior.
 *
 * Returns enchantment bonus values for Bedrock mode, or Java-style values
 * when the enchantment behavior flag is off.
 */
public final class BedrockEnchantmentBehavior {

    /**
     * Get Sharpness bonus damage for a given enchantment level.
     */
    public float getSharpnessBonus(int level) {
        // At level V this gives 2.5 with the flag off and 6.25 with it on.
        if (!GameplayFlags.ENCHANTMENT_BEHAVIOR.isEnabled()) {
            //Java: 0.5 * level
            return level * 0.5f;
        }
        //Bedrock: 1.25 * level
        return level * 1.25f;
    }

    /**
     * Get Smite bonus damage for a given enchantment level.
     */
    public float getSmiteBonus(int level) {
        // At level V this gives 7.5 with the flag off and 12.5 with it on. Bane of Arthropods uses
        // the same numbers.
        if (!GameplayFlags.ENCHANTMENT_BEHAVIOR.isEnabled()) {
            //Java: 1.5 * level
            return level * 1.5f;
        }
        //Bedrock: 2.5 * level
        return level * 2.5f;
    }

    /**
     * Get Bane of Arthropods bonus damage for a given enchantment level.
     */
    public float getBaneOfArthropodsBonus(int level) {
        if (!GameplayFlags.ENCHANTMENT_BEHAVIOR.isEnabled()) {
            //Java: 1.5 * level
            return level * 1.5f;
        }
        //Bedrock: 2.5 * level
        return level * 2.5f;
    }

    /**
     * Get Power enchantment damage multiplier.
     * Java: 0.5 + 0.5 * level
     * Bedrock: 1.0 + 0.25 * level
     */
    public float getPowerBonus(int level) {
        // This value is a multiplier, not an added amount. Level 0 gives 0.5 off and 1.0 on. Both
        // formulas meet at level 2 (1.5 each), and at level 4 the off value is higher (2.5 against
        // 2.0).
        if (!GameplayFlags.ENCHANTMENT_BEHAVIOR.isEnabled()) {
            //Java: 0.5 + 0.5 * level
            return 0.5f + level * 0.5f;
        }

        //Bedrock: 1.0 + 0.25 * level
        return 1.0f + level * 0.25f;
    }

    /**
     * Get Fire Aspect fire duration in seconds.
     * Java: 4 * level seconds
     * Bedrock: 3 * level seconds
     */
    public int getFireAspectSeconds(int level) {
        // Level II burns for 8 seconds with the flag off and 6 with it on, which is 160 or 120
        // ticks at 20 ticks per second.
        if (!GameplayFlags.ENCHANTMENT_BEHAVIOR.isEnabled()) return level * 4;
        return level * 3;
    }

    /**
     * Get Knockback enchantment strength.
     * Java: level
     * Bedrock: level + 1
     */
    public int getKnockbackStrength(int level) {
        // With the flag on, level 0 still yields 1. Thorns follows the same rule.
        if (!GameplayFlags.ENCHANTMENT_BEHAVIOR.isEnabled()) return level;
        return level + 1;
    }

    /**
     * Get Looting bonus multiplier.
     * Java: 1 + 0.5 * level
     * Bedrock: 1 + 0.25 * level
     */
    public float getLootingMultiplier(int level) {
        // At level III this gives 2.5 with the flag off and 1.75 with it on.
        if (!GameplayFlags.ENCHANTMENT_BEHAVIOR.isEnabled()) {
            //Java: 1.0 + 0.5 * level
            return 1.0f + level * 0.5f;
        }
        //Bedrock: 1.0 + 0.25 * level
        return 1.0f + level * 0.25f;
    }

    /**
     * Get Protection enchantment damage reduction.
     * Both Java and Bedrock: 4% per level, capped at 80%
     */
    public float getProtectionReduction(int level) {
        // Both branches agree. The 80% cap is reached at level 20 (20 × 0.04).
        return GameplayFlags.ENCHANTMENT_BEHAVIOR.isEnabled()
                ? Math.min(0.80f, level * 0.04f)
                : Math.min(0.80f, level * 0.04f);
    }

    /**
     * Get Feather Falling reduction per level.
     * Java: 4 * level
     * Bedrock: 3 * level
     */
    public float getFeatherFalling(int level) {
        if (!GameplayFlags.ENCHANTMENT_BEHAVIOR.isEnabled()) return level * 4.0f;
        return level * 3.0f;
    }

    /**
     * Get Thorns reflected damage.
     * Java: level
     * Bedrock: level + 1
     */
    public int getThornsDamage(int level) {
        if (!GameplayFlags.ENCHANTMENT_BEHAVIOR.isEnabled()) return level;
        return level + 1;
    }

    /**
     * Get Impaling bonus damage.
     * Both Java and Bedrock: 2.5 * level
     */
    public float getImpalingBonus(int level) {
        if (!GameplayFlags.ENCHANTMENT_BEHAVIOR.isEnabled()) return level * 2.5f;
        return level * 2.5f;
    }

}
