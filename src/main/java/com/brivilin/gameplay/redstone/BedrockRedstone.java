package com.brivilin.gameplay.redstone;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Bedrock-style redstone and piston tuning.
 */
public final class BedrockRedstone {

	/*
	 * Centralised cadence constants. The diode delay is expressed in
	 * ticks. Repeater, comparator and piston delays are 2 ticks in both
	 * editions.
	 */
	private static final int BEDROCK_REPEATER_TICK = 2;
	private static final int JAVA_REPEATER_TICK    = 2;
	private static final int BEDROCK_COMPARATOR_TICK = 2;
	private static final int JAVA_COMPARATOR_TICK  = 2;
	private static final int BEDROCK_PISTON_TICK   = 2;
	private static final int JAVA_PISTON_TICK      = 2;

	/* ------------------------------------------------------------------
	 * Public delay accessors.
	 * ------------------------------------------------------------------ */

	public int getRepeaterDelay() {
		// The flag is read on every call, so a change to REDSTONE applies on the next lookup. Both
		// constants are 2, so either branch returns 2.
		return GameplayFlags.REDSTONE.isEnabled() ? BEDROCK_REPEATER_TICK : JAVA_REPEATER_TICK;
	}

	public int getComparatorDelay() {
		return GameplayFlags.REDSTONE.isEnabled() ? BEDROCK_COMPARATOR_TICK : JAVA_COMPARATOR_TICK;
	}

	public int getPistonTickDelay() {
		return GameplayFlags.REDSTONE.isEnabled() ? BEDROCK_PISTON_TICK : JAVA_PISTON_TICK;
	}

	/** @return redstone propagation tick delay (Bedrock = 1, Java = 1). */
	public int getRedstoneTickDelay() {
		// Both branches return 1, so the result does not depend on the flag.
		return GameplayFlags.REDSTONE.isEnabled() ? 1 : 1;
	}

	/**
	 * Decides whether a redstone update at the given position may run.
	 */
	public boolean shouldUpdate(Level world, BlockPos pos, BlockState state) {
		// Every path returns true, so no redstone update is ever held back, whatever the flag.
		if (!GameplayFlags.REDSTONE.isEnabled()) return true;
		// Currently a pass-through.
		return true;
	}
}
