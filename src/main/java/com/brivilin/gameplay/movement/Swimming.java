/*
 * While SWIMMING is on, damps the velocity of a player who is in water or in the swimming state on
 * each update. It also reports swim speed, drag, dolphin grace boost and whether the player can
 * rise.
 */
package com.brivilin.gameplay.movement;

import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.player.Player;

public final class Swimming {
    private static final double BEDROCK_SWIM_SPEED = 0.1;
    private static final double JAVA_SWIM_SPEED = 0.1;
    private static final double BEDROCK_SWIM_DRAG = 0.8;
    private static final double DOLPHIN_GRACE_BOOST = 0.5;

    public void update(Player player) {
        if (!GameplayFlags.SWIMMING.isEnabled()) return;
        // Either condition is enough, so a player in the swimming state outside water is damped
        // too.
        if (!player.isInWater() && !player.isSwimming()) return;
        // All three axes are multiplied by 0.8, so vertical speed also shrinks: a sink of -0.5
        // becomes -0.4.
        player.setDeltaMovement(player.getDeltaMovement().multiply(BEDROCK_SWIM_DRAG, 0.8, BEDROCK_SWIM_DRAG));
    }

    public double getSwimSpeed() { return GameplayFlags.SWIMMING.isEnabled() ? BEDROCK_SWIM_SPEED : JAVA_SWIM_SPEED; }
    public double getSwimDrag() { return GameplayFlags.SWIMMING.isEnabled() ? BEDROCK_SWIM_DRAG : BEDROCK_SWIM_DRAG; }
    public double getDolphinGraceBoost() { return GameplayFlags.SWIMMING.isEnabled() ? DOLPHIN_GRACE_BOOST : 0.0; }

    public boolean canSwimUp(Player player) {
        if (!GameplayFlags.SWIMMING.isEnabled()) return false;
        // Both checks must hold: a player wading with eyes above water gets false.
        return player.isInWater() && player.isUnderWater();
    }
}
