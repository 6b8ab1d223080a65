/*
 * Runs the sprinting, sneaking and swimming helpers in that order on each applyMovement call while
 * MOVEMENT is on, and reports speeds chosen by that flag. Each helper also checks its own flag, so
 * a helper acts only when MOVEMENT and its own flag are both on. applySprintBoost is gated by
 * SPRINTING alone.
 */
package com.brivilin.gameplay.movement;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class BedrockMovement {
    private static final double BEDROCK_WALK_SPEED = 0.1;
    private static final double JAVA_WALK_SPEED = 0.1;
    private static final double BEDROCK_RUN_SPEED = 0.2;
    private static final double BEDROCK_SNEAK_SPEED = 0.054;
    private static final double JAVA_SNEAK_SPEED = 0.045;
    private static final double BEDROCK_SWIM_SPEED = 0.1;
    private static final double SPRINT_BOOST = 0.3;

    private final Sprinting sprinting = new Sprinting();
    private final Sneaking sneaking = new Sneaking();
    private final Swimming swimming = new Swimming();

    public void applyMovement(Player player) {
        if (!GameplayFlags.MOVEMENT.isEnabled()) return;
        // Order matters: the sprint push is added first, so when sneaking or swimming also
        // applies, their 0.8 multipliers scale that push as well.
        sprinting.update(player);
        sneaking.update(player);
        swimming.update(player);
    }

    public double getWalkSpeed() { return GameplayFlags.MOVEMENT.isEnabled() ? BEDROCK_WALK_SPEED : JAVA_WALK_SPEED; }
    public double getRunSpeed() { return GameplayFlags.MOVEMENT.isEnabled() ? BEDROCK_RUN_SPEED : BEDROCK_RUN_SPEED; }
    public double getSneakSpeed() { return GameplayFlags.MOVEMENT.isEnabled() ? BEDROCK_SNEAK_SPEED : JAVA_SNEAK_SPEED; }
    /**
     * With MOVEMENT off, swim speed falls back to the walk constant; both are 0.1.
     */
    public double getSwimSpeed() { return GameplayFlags.MOVEMENT.isEnabled() ? BEDROCK_SWIM_SPEED : BEDROCK_WALK_SPEED; }
    public double getSprintBoost() { return GameplayFlags.MOVEMENT.isEnabled() ? SPRINT_BOOST : SPRINT_BOOST; }

    public void applySprintBoost(Player player) {
        if (!GameplayFlags.SPRINTING.isEnabled()) return;
        Vec3 look = player.getLookAngle();
        // Adds the horizontal look components times 0.1 to the current velocity and leaves y
        // unchanged; facing level along +x adds 0.1 to x on each call.
        player.setDeltaMovement(player.getDeltaMovement().add(look.x * BEDROCK_WALK_SPEED, 0, look.z * BEDROCK_WALK_SPEED));
    }
}
