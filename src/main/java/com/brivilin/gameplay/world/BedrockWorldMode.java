package com.brivilin.gameplay.world;

import com.brivilin.BRIVILIN;
import com.brivilin.Constants;
import com.brivilin.account.HeroAccountClient;
import com.brivilin.core.config.ConfigCategory;
import com.brivilin.core.config.ConfigManager;
import com.brivilin.core.event.SubscribeEvent;

import java.util.Locale;

/**
 * Global "Bedrockify" toggle — the central switch for all Bedrock gameplay.
 *
 * <p>When {@linkplain #isEnabled() enabled}, all gameplay subsystems switch to
 * Minecraft Bedrock Edition behavior.</p>
 *
 * <p>This class is the single source of truth for Bedrock World Mode. It
 * drives the {@code gameplay.enabled} config flag and syncs every
 * fine-grained "Bedrock World Tweaks" {@link GameplayFlags} so systems can
 * respond to changes immediately.</p>
 */
public final class BedrockWorldMode {

	/**
	 * JAVA is the only mode that counts as disabled. Only setMode(FULL) also switches the network
	 * category on.
	 */
	public enum Mode {
		JAVA,
		BEDROCK,
		FULL;

		public Mode next() {
			return switch (this) {
				case JAVA -> BEDROCK;
				case BEDROCK -> FULL;
				case FULL -> JAVA;
			};
		}

		/**
		 * A null or unknown name falls back to JAVA. Case and surrounding spaces are ignored, so "
		 * full " gives FULL. Locale.ROOT keeps upper-casing independent of the system locale.
		 */
		public static Mode fromString(String value) {
			if (value == null) {
				return JAVA;
			}

			try {
				return Mode.valueOf(value.trim().toUpperCase(Locale.ROOT));
			} catch (IllegalArgumentException ignored) {
				return JAVA;
			}
		}

		public boolean isEnabled() {
			return this != JAVA;
		}
	}

	private static final String MODE_KEY = "mode";

	private Mode mode = Mode.JAVA;

	public void initialize() {
		updateFromConfig();
		BRIVILIN.getEventBus().register(this);
		BRIVILIN.getLogger().info("Bedrock world mode initialized ({})", mode);
	}

	public Mode getMode() {
		return mode;
	}

	/** @return {@code true} when Bedrockify is active. */
	public boolean isEnabled() {
		return mode.isEnabled();
	}

	/**
	 * Enable or disable Bedrockify. Persists to config and syncs all gameplay
	 * flags.
	 */
	public void setEnabled(boolean enabled) {
		setMode(enabled ? Mode.BEDROCK : Mode.JAVA);
	}

	/** Convenience — flips the current state. */
	public void toggle() {
		// This never selects FULL: FULL and BEDROCK both go to JAVA, and JAVA goes to BEDROCK.
		setMode(mode.isEnabled() ? Mode.JAVA : Mode.BEDROCK);
	}

	public void cycleMode() {
		setMode(mode.next());
	}

	/**
	 * The field is set before the config checks. If the config or the gameplay category is null,
	 * the mode changes in memory but nothing is saved and the flags are not applied.
	 */
	public void setMode(Mode mode) {
		this.mode = mode;
		if (mode.isEnabled()) {
			HeroAccountClient.report("world_bedrockified");
		}

		ConfigManager config = BRIVILIN.getConfig();
		if (config == null) return;

		ConfigCategory gameplay = config.getCategory(Constants.GAMEPLAY_CONFIG_CATEGORY);
		if (gameplay == null) return;

		boolean enabled = mode.isEnabled();
		gameplay.setValue("enabled", enabled);
		gameplay.setValue(MODE_KEY, mode.name());

		// Sync every fine-grained flag so individual toggles and the master
		// switch always agree.
		for (GameplayFlags flag : GameplayFlags.values()) {
			gameplay.setValue(flag.getConfigKey(), enabled);
		}

		if (mode == Mode.FULL) {
			ConfigCategory network = config.getCategory(Constants.NETWORK_CONFIG_CATEGORY);
			if (network != null) {
				network.setValue("enabled", true);
			}
		}

		config.save();

		applyFlags(enabled);

		BRIVILIN.getLogger().info("Bedrock World Mode set to {}", mode);
	}

	private void applyFlags(boolean enabled) {
		GameplayFlags.setAllEnabled(enabled);
		if (enabled) {
			GameplayFlags.setAllCombat(true);
			GameplayFlags.setAllMovement(true);
			GameplayFlags.setAllPhysics(true);
			GameplayFlags.ENTITY_BEHAVIOR.setEnabled(true);
			GameplayFlags.REDSTONE.setEnabled(true);
			GameplayFlags.BLOCK_UPDATES.setEnabled(true);
		}
	}

	/**
	 * Reads the "gameplay" config category and applies its state to all
	 * gameplay flags. Called on initialize.
	 */
	public void updateFromConfig() {
		ConfigManager config = BRIVILIN.getConfig();
		if (config == null) {
			return;
		}

		boolean enabled = config.isGameplayEnabled();
		ConfigCategory gameplay = config.getCategory(Constants.GAMEPLAY_CONFIG_CATEGORY);
		boolean hasExplicitMode = gameplay != null && gameplay.hasKey(MODE_KEY);
		Mode configuredMode = Mode.fromString(gameplay != null ? gameplay.getString(MODE_KEY, null) : null);
		// Disabled wins over any stored mode or flag value.
		if (!enabled) {
			mode = Mode.JAVA;
			GameplayFlags.setAllEnabled(false);
			return;
		}

		// When the config has no stored mode, this is the first run: it defaults to BEDROCK and
		// writes every flag as true. With a null category the flags are only turned on in memory.
		if (!hasExplicitMode) {
			configuredMode = Mode.BEDROCK;
			applyFlags(true);
			if (gameplay != null) {
				gameplay.setValue(MODE_KEY, configuredMode.name());
				for (GameplayFlags flag : GameplayFlags.values()) {
					gameplay.setValue(flag.getConfigKey(), true);
				}
				config.save();
			}
		} else if (gameplay != null) {
			for (GameplayFlags flag : GameplayFlags.values()) {
				// A missing flag key reads as false here, but onConfigChanged reads a missing key
				// as true.
				flag.setEnabled(gameplay.getBoolean(flag.getConfigKey(), false));
			}
		}

		mode = configuredMode;
	}

	@SubscribeEvent
	public void onConfigChanged(ConfigManager.ConfigChangedEvent event) {
		if (event == null || !Constants.GAMEPLAY_CONFIG_CATEGORY.equals(event.getCategory())) {
			return;
		}

		ConfigManager config = BRIVILIN.getConfig();
		if (config == null) {
			return;
		}

		ConfigCategory gameplay = config.getCategory(Constants.GAMEPLAY_CONFIG_CATEGORY);
		if (gameplay == null) {
			return;
		}

		boolean enabled = config.isGameplayEnabled();
		mode = enabled ? Mode.fromString(gameplay.getString(MODE_KEY, null)) : Mode.JAVA;
		// While gameplay is enabled, a stored "java" or unreadable mode is promoted to BEDROCK so
		// that the mode and the enabled switch agree.
		if (mode == Mode.JAVA && enabled) {
			mode = Mode.BEDROCK;
		}

		if (!enabled) {
			GameplayFlags.setAllEnabled(false);
			return;
		}

		for (GameplayFlags flag : GameplayFlags.values()) {
			flag.setEnabled(gameplay.getBoolean(flag.getConfigKey(), true));
		}
	}

}
