/*
 * While SNEAKING is on, slows the horizontal movement of a player holding shift on each update. It
 * also reports sneak speed, height, eye height and a sound reduction. Speed and sound depend on
 * the flag; height and eye height do not.
 */
package com.brivilin.gameplay.movement;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.player.Player;

public final class Sneaking {
    private static final double BEDROCK_SNEAK_SPEED = 0.054;
    private static final double JAVA_SNEAK_SPEED = 0.045;
    private static final double BEDROCK_SNEAK_HEIGHT = 1.5;
    private static final double BEDROCK_SNEAK_EYE_HEIGHT = 1.27;
    private static final int SOUND_REDUCTION = 10;

    public void update(Player player) {
        if (!GameplayFlags.SNEAKING.isEnabled()) return;
        if (!player.isShiftKeyDown()) return;
        // Multiplying x and z by 0.8 and y by 1.0 slows walking but leaves falling and jumping
        // alone; over ticks, a horizontal speed of 1.0 becomes 0.8, then 0.64.
        player.setDeltaMovement(player.getDeltaMovement().multiply(0.8, 1.0, 0.8));
    }

    public double getSneakSpeed() { return GameplayFlags.SNEAKING.isEnabled() ? BEDROCK_SNEAK_SPEED : JAVA_SNEAK_SPEED; }
    public double getSneakHeight() { return BEDROCK_SNEAK_HEIGHT; }
    public double getSneakEyeHeight() { return BEDROCK_SNEAK_EYE_HEIGHT; }
    /**
     * Returns 10 with the flag on and 0 with it off.
     */
    public int getSoundReduction() { return GameplayFlags.SNEAKING.isEnabled() ? SOUND_REDUCTION : 0; }
}
