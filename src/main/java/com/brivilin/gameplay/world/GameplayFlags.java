package com.brivilin.gameplay.world;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Central registry for all "Bedrock World Tweaks" gameplay flags.
 *
 * <p>Every flag is independent — combat can be Bedrock while movement
 * stays Java, etc. All flags are thread-safe via {@link AtomicBoolean}.</p>
 */
public enum GameplayFlags {

	/* ---------------- Movement & Physics ---------------- */

	/** Bedrock-style player movement physics. */
	MOVEMENT(false),

	/** Bedrock sprint behavior. */
	SPRINTING(false),

	/** Bedrock sneak speed and edge-protection behavior. */
	SNEAKING(false),

	/** Bedrock swimming drag and vertical movement physics. */
	SWIMMING(false),

	/** Play crawl pose when squeezing through 1-block gaps. */
	CRAWLING(false),

	/** Bedrock glide behavior. */
	GLIDING(false),

	/** Bedrock physics behavior. */
	PHYSICS(false),

	/** Bedrock fall damage behavior. */
	FALL_DAMAGE(false),

	/** Bedrock-style water/lava behavior. */
	FLUID_MECHANICS(false),

	/** Bedrock-style knockback resistance. */
	KNOCKBACK_RESISTANCE(false),

	/* ---------------- Combat ---------------- */

	/** Bedrock combat system. */
	COMBAT(false),

	/** Bedrock attack cooldown. */
	ATTACK_COOLDOWN(false),

	/** Bedrock critical hit conditions. */
	CRITICAL_HITS(false),

	/** Bedrock sweep attack behavior. */
	SWEEP_ATTACK(false),

	/** Bedrock projectile behavior. */
	PROJECTILE_BEHAVIOR(false),

	/** Bedrock shield timing. */
	SHIELD_TIMING(false),

	/** Bedrock hurt invincibility window. */
	HURT_INVINCIBILITY(false),

	/** Armor durability, repair and equip behavior (Bedrock-style). */
	ARMOR_BEHAVIOR(false),

	/** Enchantment effects aligned to Bedrock. */
	ENCHANTMENT_BEHAVIOR(false),

	/** Bedrock status-effect behavior. */
	STATUS_EFFECTS(false),

	/** Bedrock-style totem of undying behavior. */
	TOTEM_BEHAVIOR(false),

	/* ---------------- World & Entity ---------------- */

	/** Bedrock block-update behavior. */
	BLOCK_UPDATES(false),

	/** Bedrock-parity redstone timings (repeater, comparator, piston). */
	REDSTONE(false),

	/** Bedrock entity behavior. */
	ENTITY_BEHAVIOR(false),

	/** Bedrock ore vein sizes and overworld structure placement overrides. */
	WORLD_GEN(false);

	/**
	 * Each single read or write is atomic. Group setters such as setAllEnabled are not atomic as a
	 * whole, so another thread can see a mix of old and new states.
	 */
	private final AtomicBoolean enabled;
	private final boolean defaultValue;

	GameplayFlags(boolean defaultValue) {
		this.enabled = new AtomicBoolean(defaultValue);
		this.defaultValue = defaultValue;
	}

	/** @return {@code true} if this flag is enabled. */
	public boolean isEnabled() {
		return enabled.get();
	}

	/** @param value new enabled state. */
	public void setEnabled(boolean value) {
		enabled.set(value);
	}

	public boolean getDefaultValue() {
		return defaultValue;
	}

	public void resetToDefault() {
		enabled.set(defaultValue);
	}

	/** @return the config-file key for this flag (e.g. {@code "knockback_resistance"}). */
	public String getConfigKey() {
		// The key is the constant name in lower case, so KNOCKBACK_RESISTANCE maps to
		// "knockback_resistance". Renaming a constant changes its key, and values stored under the
		// old key are no longer matched.
		return name().toLowerCase(Locale.ROOT);
	}

	/** Look up the flag for an exact config key, or {@code null} if none matches. */
	public static GameplayFlags fromConfigKey(String key) {
		// The match is exact and case-sensitive: "redstone" finds REDSTONE, but "Redstone" returns
		// null.
		if (key == null) return null;
		for (GameplayFlags flag : values()) {
			if (flag.getConfigKey().equals(key)) return flag;
		}
		return null;
	}

	/** Enable or disable every flag in the enum. */
	public static void setAllEnabled(boolean value) {
		for (GameplayFlags f : values()) f.setEnabled(value);
	}

	public static void resetAllToDefault() {
		for (GameplayFlags f : values()) f.resetToDefault();
	}

	/**
	 * There are 25 flags, so the count is 0 to 25. Each flag is read separately, so concurrent
	 * changes can give a count that never held at any single moment.
	 */
	public static int countEnabled() {
		int count = 0;
		for (GameplayFlags f : values()) {
			if (f.isEnabled()) count++;
		}
		return count;
	}

	/* ---------------- Group helpers ---------------- */

	/** Turn every combat flag on or off. */
	public static void setAllCombat(boolean value) {
		// Groups are listed by hand, so a new flag joins a group only if it is added here.
		// BLOCK_UPDATES, REDSTONE, ENTITY_BEHAVIOR and WORLD_GEN belong to no group.
		COMBAT.setEnabled(value);
		ATTACK_COOLDOWN.setEnabled(value);
		CRITICAL_HITS.setEnabled(value);
		SWEEP_ATTACK.setEnabled(value);
		PROJECTILE_BEHAVIOR.setEnabled(value);
		SHIELD_TIMING.setEnabled(value);
		HURT_INVINCIBILITY.setEnabled(value);
		ARMOR_BEHAVIOR.setEnabled(value);
		ENCHANTMENT_BEHAVIOR.setEnabled(value);
		STATUS_EFFECTS.setEnabled(value);
		TOTEM_BEHAVIOR.setEnabled(value);
	}

	/** Turn every movement flag on or off. */
	public static void setAllMovement(boolean value) {
		MOVEMENT.setEnabled(value);
		SPRINTING.setEnabled(value);
		SNEAKING.setEnabled(value);
		SWIMMING.setEnabled(value);
		CRAWLING.setEnabled(value);
		GLIDING.setEnabled(value);
	}

	/** Turn every physics-related flag on or off. */
	public static void setAllPhysics(boolean value) {
		PHYSICS.setEnabled(value);
		FALL_DAMAGE.setEnabled(value);
		FLUID_MECHANICS.setEnabled(value);
		KNOCKBACK_RESISTANCE.setEnabled(value);
	}
}
