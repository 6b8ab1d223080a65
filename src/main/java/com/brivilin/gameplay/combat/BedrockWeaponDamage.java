package com.brivilin.gameplay.combat;

import com.brivilin.gameplay.world.GameplayFlags;

import java.util.Map;

/**
 * Bedrock-specific weapon damage attack values.
 *
 * Looks up attack damage for swords, axes, shovels and pickaxes by item path.
 */
public final class BedrockWeaponDamage {

    //Bedrock weapon attack values (indexed by item registry path)
    private static final Map<String, Float> BEDROCK_ATTACK_DAMAGE = Map.ofEntries(
            //Swords
            Map.entry("wooden_sword", 5.0f),
            Map.entry("golden_sword", 5.0f),
            Map.entry("stone_sword", 6.0f),
            Map.entry("copper_sword", 6.0f),
            Map.entry("iron_sword", 7.0f),
            Map.entry("diamond_sword", 8.0f),
            Map.entry("netherite_sword", 9.0f),
            //Axes
            Map.entry("wooden_axe", 5.0f),
            Map.entry("golden_axe", 5.0f),
            Map.entry("stone_axe", 6.0f),
            Map.entry("copper_axe", 6.0f),
            Map.entry("iron_axe", 7.0f),
            Map.entry("diamond_axe", 8.0f),
            Map.entry("netherite_axe", 9.0f),
            //Shovels
            Map.entry("wooden_shovel", 3.5f),
            Map.entry("golden_shovel", 3.5f),
            Map.entry("stone_shovel", 4.5f),
            Map.entry("copper_shovel", 4.5f),
            Map.entry("iron_shovel", 5.5f),
            Map.entry("diamond_shovel", 6.5f),
            Map.entry("netherite_shovel", 7.5f),
            //Pickaxes
            Map.entry("wooden_pickaxe", 3.0f),
            Map.entry("golden_pickaxe", 3.0f),
            Map.entry("stone_pickaxe", 4.0f),
            Map.entry("copper_pickaxe", 4.0f),
            Map.entry("iron_pickaxe", 5.0f),
            Map.entry("diamond_pickaxe", 6.0f),
            Map.entry("netherite_pickaxe", 7.0f));

    /**
     * Get the Bedrock attack damage for a specific item.
     *
     * @param itemPath The item's path part of registry ID (e.g. "diamond_sword")
     * @return Bedrock attack damage, or -1 if not found
     */
    public float getBedrockAttackDamage(String itemPath) {
        if (!GameplayFlags.COMBAT.isEnabled()) return -1.0f;

        // Map.ofEntries maps reject null keys, so a null itemPath throws NullPointerException
        // instead of returning −1. A duplicate key in the table throws IllegalArgumentException
        // when the class loads. Keys are bare paths without a namespace.
        Float dmg = BEDROCK_ATTACK_DAMAGE.get(itemPath);
        // −1 is the not-found marker and is also returned when the flag is off, so callers test
        // for a negative value before using the result as damage.
        return dmg != null ? dmg : -1.0f;
    }

}
