/*
 * While PHYSICS is on, scales a player's whole velocity by 0.98 on each applyPhysics call, and
 * reports gravity, jump and drag figures that switch on the same flag.
 */
package com.brivilin.gameplay.physics;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.player.Player;

public final class BedrockPhysics {
    private static final float BEDROCK_GRAVITY = 0.08f;
    private static final float JAVA_GRAVITY = 0.08f;
    private static final double BEDROCK_DRAG = 0.98;
    private static final double JAVA_DRAG = 0.91;
    private static final double BEDROCK_JUMP_VELOCITY = 1.255;
    private static final double JAVA_JUMP_VELOCITY = 1.252;

    public void applyPhysics(Player player) {
        if (!GameplayFlags.PHYSICS.isEnabled()) return;
        // scale multiplies all three axes, vertical included: (0.5, -1.0, 0) becomes (0.49, -0.98,
        // 0).
        player.setDeltaMovement(player.getDeltaMovement().scale(BEDROCK_DRAG));
    }

    /**
     * Both constants are the float 0.08f widened to double, so callers get the float's value
     * rather than exactly 0.08.
     */
    public double getGravity() { return GameplayFlags.PHYSICS.isEnabled() ? BEDROCK_GRAVITY : JAVA_GRAVITY; }

    public double getJumpVelocity() { return GameplayFlags.PHYSICS.isEnabled() ? BEDROCK_JUMP_VELOCITY : JAVA_JUMP_VELOCITY; }

    public double getDrag(boolean isInFluid) {
        if (!GameplayFlags.PHYSICS.isEnabled()) return JAVA_DRAG;
        // With the flag off, fluid state is ignored and 0.91 is returned.
        return isInFluid ? 0.95 : BEDROCK_DRAG;
    }
}
