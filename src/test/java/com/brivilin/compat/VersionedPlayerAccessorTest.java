/*
 * Checks that VersionedPlayerAccessor.hasJumpBoost reads the player's active effects: false on a
 * fresh player, then true once a jump boost effect lasting 200 ticks at amplifier 1 is added.
 */
package com.brivilin.compat;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class VersionedPlayerAccessorTest {
    @Test
    void jumpBoostIsSeenOnThePlayer() {
        Player player = new Player();
        assertFalse(VersionedPlayerAccessor.hasJumpBoost(player));
        player.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 200, 1));
        assertTrue(VersionedPlayerAccessor.hasJumpBoost(player));
    }
}
