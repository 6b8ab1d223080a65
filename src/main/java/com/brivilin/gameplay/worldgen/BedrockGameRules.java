package com.brivilin.gameplay.worldgen;

import com.brivilin.gameplay.world.GameplayFlags;

/**
 * Bedrock-specific game rule defaults and behaviors.
 *
 * <p>Described changes:
 * - keepInventory NOT default (Bedrock default: off)
 * - mobGriefing default true (Bedrock default: on)
 * - Spawn protection radius: 0 (no protection by default on Bedrock)
 */
public final class BedrockGameRules {

	/**
	 * Get default keepInventory value (Bedrock default: not active).
	 * Players do NOT keep inventory on death.
	 */
	public boolean getDefaultKeepInventory() {
		return false; // Bedrock: not the default
	}

	/**
	 * Get default mobGriefing value (Bedrock default: on).
	 */
	public boolean getDefaultMobGriefing() {
		return true;
	}

	/**
	 * Bedrock spawn protection radius.
	 * 0 blocks when enabled, 16 otherwise.
	 */
	public int getSpawnProtectionRadius() {
		// Enabling ENTITY_BEHAVIOR removes spawn protection (radius 0). Disabling it gives a
		// 16-block radius.
		return GameplayFlags.ENTITY_BEHAVIOR.isEnabled() ? 0 : 16;
	}

	/**
	 * Damage multiplier for the given difficulty.
	 */
	public float getDifficultyDamageMultiplier(int difficulty) {
		// Difficulty values: 0=peaceful, 1=easy, 2=normal, 3=hard
		if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) {
			return switch (difficulty) {
				case 0 -> 0.0f;     // Peaceful: no damage
				case 1 -> 0.5f;     // Easy
				case 2 -> 1.0f;     // Normal
				case 3 -> 1.5f;     // Hard
				// Any value outside 0..3, including negatives, falls back to the Normal multiplier
				// of 1.0.
				default -> 1.0f;
			};
		}
		
		return switch (difficulty) {
			case 0 -> 0.0f;  // Peaceful: no damage
			case 1 -> 0.5f;  // Easy: 50% damage
			case 2 -> 1.0f;  // Normal: 100% damage
			case 3 -> 1.5f;  // Hard: 150% damage
			default -> 1.0f;
		};
	}
}
