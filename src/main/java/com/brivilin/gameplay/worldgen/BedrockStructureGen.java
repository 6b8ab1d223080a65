package com.brivilin.gameplay.worldgen;

/**
 * Bedrock village spacing override.
 *
 * <p>Bedrock villages use a spacing of 30 chunks instead of Java's 34.
 * This singleton exposes the math constants for village placement
 * adjustments.</p>
 */
public final class BedrockStructureGen {

	private static final BedrockStructureGen INSTANCE = new BedrockStructureGen();

	public static BedrockStructureGen getInstance() {
		return INSTANCE;
	}

	/**
	 * Vanilla Java salt for village placements, used to detect which
	 * placements are villages.
	 */
	public static final long VILLAGE_SALT = 10_387_312L;

	/** Vanilla Java village spacing (34 chunks). */
	public static final int JAVA_VILLAGE_SPACING = 34;

	/** Bedrock-parity village spacing. */
	public static final int BEDROCK_VILLAGE_SPACING = 30;

	/** Village separation in chunks. */
	public static final int VILLAGE_SEPARATION = 8;

	public boolean isVillagePlacement(long salt) {
		return salt == VILLAGE_SALT;
	}

	public int adjustSpacing(long salt, int vanillaSpacing) {
		// Only a placement whose salt equals VILLAGE_SALT is adjusted. Every other placement keeps
		// its spacing.
		if (!isVillagePlacement(salt)) return vanillaSpacing;
		// Only the exact Java default of 34 becomes 30. Any other spacing, such as 32, is returned
		// unchanged.
		if (vanillaSpacing == JAVA_VILLAGE_SPACING) {
			return BEDROCK_VILLAGE_SPACING;
		}
		return vanillaSpacing;
	}

	public int adjustSeparation(long salt, int vanillaSeparation) {
		// Separation is always returned unchanged and the salt is ignored.
		return vanillaSeparation;
	}

	/**
	 * @return the multiplier that Bedrock applies to the base
	 *         village budget; equals (JAVA_VILLAGE_SPACING /
	 *         BEDROCK_VILLAGE_SPACING) squared.
	 */
	public float getVillageDensityMultiplier() {
		// (34 / 30)^2 = 1.1333...^2 ≈ 1.2844445. This literal must be updated by hand if either
		// spacing constant changes.
		return 1.2844445F;
	}
}
