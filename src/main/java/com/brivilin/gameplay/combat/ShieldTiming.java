package com.brivilin.gameplay.combat;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.player.Player;

/**
 * Bedrock Combat System - Shield timing mechanics
 *
 * 1. Blocking blocks damage only from the FRONT (60° arc)
 * 2. Attacks from outside that arc bypass the shield entirely
 * 3. Axe attacks DISABLE the shield for 32 ticks (1.6 seconds)
 * 4. A successful block puts the shield on a 25-tick cooldown
 */
public final class ShieldTiming {

    /** Ticks a shield is disabled after an axe hit */
    private static final int SHIELD_DISABLE_TICKS = 32;

    /** Ticks between shield re-raises after a block */
    private static final int JAVA_SHIELD_COOLDOWN = 25;
    /**
     * Both cooldowns are 25, so onShieldHit sets the same value in either mode.
     */
    private static final int BEDROCK_SHIELD_COOLDOWN = 25;

    /** The arc in front of the player where blocks are valid (degrees) */
    private static final float FRONT_BLOCK_ANGLE = 60.0f;

    // ── Per-player tracking ──
    private int shieldCooldown = 0;
    /**
     * These counters belong to a single player, so each player needs their own instance.
     */
    private int shieldDisableTicks = 0;

    /**
     * Update shield state each tick.
     */
    public void tick(Player player) {
        // Both counters stop at 0. The durations only mean ticks if this runs once per game tick.
        if (shieldCooldown > 0) shieldCooldown--;
        if (shieldDisableTicks > 0) shieldDisableTicks--;
    }

    /**
     * Whether the player can raise their shield right now.
     * They can't if there's cooldown or disable time remaining.
     */
    public boolean canRaiseShield() {
        // Either the block cooldown or the axe disable time is enough to keep the shield down.
        return shieldCooldown <= 0 && shieldDisableTicks <= 0;
    }

    /**
     * Check if a damage source hits the shield from the front.
     * If not, the shield doesn't block.
     *
     * @param player The shielded player
     * @param attackerX X position of the attack source
     * @param attackerZ Z position of the attack source
     * @return true if the attack comes from the blockable front arc
     */
    public boolean isBlockingFromFront(Player player, double attackerX, double attackerZ) {
        // With the flag off the attacker's position is ignored and every attack counts as frontal.
        if (!GameplayFlags.SHIELD_TIMING.isEnabled()) return true; // Java: always blocks

        // Direction from player to attacker, as a yaw angle (0 = +Z)
        double dx = attackerX - player.getX();
        double dz = attackerZ - player.getZ();
        // atan2(dz, dx) measures from +X, and subtracting 90 puts 0 on +Z. Example: an attacker at
        // dx 0, dz 1 gives 90 - 90 = 0. An attacker at the player's own X and Z gives atan2(0, 0)
        // = 0, so the angle is -90.
        double angleToAttacker = Math.toDegrees(Math.atan2(dz, dx)) - 90.0;

        // Angle difference from the player's look direction, wrapped into [0, 180]
        double diff = Math.abs((angleToAttacker - player.getYRot()) % 360.0);
        // Java's % keeps the sign of the left operand, so abs gives 0 to 360 and this folds it to
        // 0 to 180; 350 becomes 10. The check below then accepts up to 60 degrees on either side
        // of facing.
        if (diff > 180) diff = 360 - diff;

        // Must be within the front arc
        return diff <= FRONT_BLOCK_ANGLE;
    }

    /**
     * Called when the shield successfully blocks a hit.
     */
    public void onShieldHit() {
        shieldCooldown = GameplayFlags.SHIELD_TIMING.isEnabled()
                ? BEDROCK_SHIELD_COOLDOWN
                : JAVA_SHIELD_COOLDOWN;
    }

    /**
     * Called when the shield is disabled by an axe.
     */
    public void onAxeHit() {
        // Resets the timer to 32 rather than adding to it, so repeated axe hits do not stack.
        shieldDisableTicks = SHIELD_DISABLE_TICKS;
    }

    /**
     * Get the fraction of damage that goes through from this angle.
     *
     * @param fromFront whether the attack comes from the front arc
     * @return 0.0 for blocked, 1.0 for full damage
     */
    public float getBlockedDamageMultiplier(boolean fromFront) {
        // With the flag off the direction is ignored and no damage passes through.
        if (!GameplayFlags.SHIELD_TIMING.isEnabled()) return 0.0f; // Java: always blocks fully

        return fromFront ? 0.0f : 1.0f;
    }

    /**
     * True if the shield is currently disabled from an axe hit.
     */
    public boolean isShieldDisabled() {
        // Only axe time counts here. The block cooldown is not included.
        return shieldDisableTicks > 0;
    }
}
