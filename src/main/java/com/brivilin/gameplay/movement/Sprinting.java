/*
 * Applies sprint rules while SPRINTING is on. A sprinting player with food level 6 or less is
 * stopped; any other sprinting player gets a push along the look direction on each update.
 * canSprint and shouldSprint use the same food limit for callers deciding whether sprinting may
 * start.
 */
package com.brivilin.gameplay.movement;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.player.Player;

public final class Sprinting {
    private static final double BEDROCK_SPRINT_BOOST = 0.3;
    private static final double JAVA_SPRINT_BOOST = 0.3;
    private static final int MIN_FOOD_TO_SPRINT = 6;
    private static final int HUNGER_COST_INTERVAL_BLOCKS = 40;

    public void update(Player player) {
        if (!GameplayFlags.SPRINTING.isEnabled()) return;
        if (!player.isSprinting()) return;
        // Food level 6 already stops sprinting; 7 keeps it.
        if (player.getFoodData().getFoodLevel() <= MIN_FOOD_TO_SPRINT) {
            player.setSprinting(false);
            return;
        }
        applySprintBoost(player);
    }

    public void applySprintBoost(Player player) {
        // Adds look x and z times 0.3 to velocity with y unchanged; there is no flag check here,
        // so a direct call pushes whatever the flag state.
        player.setDeltaMovement(player.getDeltaMovement().add(player.getLookAngle().x * BEDROCK_SPRINT_BOOST, 0, player.getLookAngle().z * BEDROCK_SPRINT_BOOST));
    }

    public boolean canSprint(Player player) {
        // With the flag off, food never blocks sprinting here.
        if (!GameplayFlags.SPRINTING.isEnabled()) return true;
        return player.getFoodData().getFoodLevel() > MIN_FOOD_TO_SPRINT;
    }

    public boolean shouldSprint(Player player, double horizontalMovement, double forwardMovement) {
        if (!GameplayFlags.SPRINTING.isEnabled()) return false;
        // Forward 1.0, sideways 0.2 and food 10 give true; sideways -0.4 fails the under-0.3
        // magnitude test and gives false.
        return forwardMovement > 0 && Math.abs(horizontalMovement) < 0.3 && canSprint(player);
    }
}
