/*
 * Singleton exposing redstone timing and limit values. Quasi-connectivity, torch burnout cycles
 * and observer detection depend on the REDSTONE flag. Repeater, comparator, piston and button
 * timings are fixed numbers.
 */
package com.brivilin.gameplay.block.redstone;

import com.brivilin.gameplay.world.GameplayFlags;

public final class BedrockRedstoneBehavior {
    private static final BedrockRedstoneBehavior INSTANCE = new BedrockRedstoneBehavior();

    public static BedrockRedstoneBehavior getInstance() {
        return INSTANCE;
    }

    private static final int BEDROCK_PISTON_PUSH_LIMIT = 12;
    private static final int BEDROCK_TORCH_BURNOUT = 6;
    private static final int JAVA_TORCH_BURNOUT = 8;
    private static final int BEDROCK_REPEATER_DELAY = 2;
    private static final int BEDROCK_COMPARATOR_DELAY = 2;
    private static final int BEDROCK_PISTON_TICK = 2;

    /**
     * Quasi-connectivity is reported only while the REDSTONE flag is off.
     */
    public boolean hasQuasiConnectivity() {
        return !GameplayFlags.REDSTONE.isEnabled();
    }

    public int getPistonPushLimit() {
        return GameplayFlags.REDSTONE.isEnabled()
            ? BEDROCK_PISTON_PUSH_LIMIT
            : BEDROCK_PISTON_PUSH_LIMIT;
    }

    /**
     * 6 burnout cycles with the flag on, 8 with it off.
     */
    public int getTorchBurnoutCycles() {
        return GameplayFlags.REDSTONE.isEnabled()
            ? BEDROCK_TORCH_BURNOUT
            : JAVA_TORCH_BURNOUT;
    }

    public int getRepeaterDelay() { return BEDROCK_REPEATER_DELAY; }

    public int getComparatorDelay() { return BEDROCK_COMPARATOR_DELAY; }

    public int getPistonTick() {
        return GameplayFlags.REDSTONE.isEnabled()
            ? BEDROCK_PISTON_TICK
            : BEDROCK_PISTON_TICK;
    }

    /**
     * Observers report detection only while the flag is off.
     */
    public boolean observerDetectsChange() {
        if (!GameplayFlags.REDSTONE.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * Scales hitPos by 15 and truncates toward zero: 0.5 gives 7, 0.99 gives 14 and 1.0 gives 15.
     * Nothing clamps the result, so inputs outside 0..1 leave the 0..15 range.
     */
    public int getTargetBlockSignal(double hitPos) {
        return (int) (hitPos * 15.0);
    }

    /**
     * Stone buttons stay pressed 20 ticks, all others 30.
     */
    public int getButtonPressTicks(boolean isStone) {
        return isStone ? 20 : 30;
    }
}
