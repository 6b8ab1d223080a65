/*
 * Supplies jump figures under the PHYSICS flag: a base jump value raised by Jump Boost, a
 * horizontal factor for sprint jumps, a per-tick velocity and a Jump Boost multiplier. With the
 * flag off, each method returns a fixed constant, except the multiplier, which adds 0.1 per level.
 */
package com.brivilin.gameplay.physics;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

public final class BedrockJumpVelocity {
    private static final double BEDROCK_BASE_JUMP = 1.255;
    private static final double JAVA_BASE_JUMP = 1.252;
    private static final double SPRINT_JUMP_HORIZONTAL_MULTIPLIER = 1.3;
    private static final double JUMP_BOOST_PER_LEVEL = 1.0;
    private static final float BEDROCK_JUMP_VELOCITY = 0.41946f;
    private static final float JAVA_JUMP_VELOCITY = 0.42f;

    public double getJumpVelocity(Player player) {
        if (!GameplayFlags.PHYSICS.isEnabled()) return JAVA_BASE_JUMP;

        double velocity = BEDROCK_BASE_JUMP;
        if (GameplayFlags.SPRINTING.isEnabled() && player.isSprinting()) {
            velocity *= JUMP_BOOST_PER_LEVEL;
        }
        if (player.hasEffect(MobEffects.JUMP_BOOST)) {
            // Each Jump Boost level adds 1.0: amplifier 0 gives 1.255 + 1.0 = 2.255, and amplifier
            // 1 gives 3.255. The hasEffect test guards the getEffect call.
            velocity += JUMP_BOOST_PER_LEVEL * (player.getEffect(MobEffects.JUMP_BOOST).getAmplifier() + 1);
        }
        return velocity;
    }

    public double getSprintJumpHorizontalBoost() {
        // With the flag off this returns 1.0, which leaves horizontal speed unscaled.
        return GameplayFlags.PHYSICS.isEnabled() ? SPRINT_JUMP_HORIZONTAL_MULTIPLIER : JUMP_BOOST_PER_LEVEL;
    }

    public float getJumpVelocityPerTick() { return GameplayFlags.PHYSICS.isEnabled() ? BEDROCK_JUMP_VELOCITY : JAVA_JUMP_VELOCITY; }

    public float getJumpBoostMultiplier(int amplifier) {
        // Flag off: 1.0 plus 0.1 per level, so amplifier 1 gives 1.2. Flag on: 1.0 plus 1.0 per
        // level, so amplifier 1 gives 3.0.
        if (!GameplayFlags.PHYSICS.isEnabled()) return 1.0f + 0.1f * (amplifier + 1);
        return (float) (JUMP_BOOST_PER_LEVEL + JUMP_BOOST_PER_LEVEL * (amplifier + 1));
    }
}
