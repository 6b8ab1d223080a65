/*
 * Fires the Fabric events through their invokers and checks each gameplay hook with its flag off
 * and then on. Flags are static shared state, so every flag's value is saved, all flags are
 * switched off before each test, and the saved values are restored after it. Attacks go through
 * AttackEntityCallback and damage through ServerLivingEntityEvents.ALLOW_DAMAGE. Physics and
 * movement run on END_SERVER_TICK for a server whose level holds the test player.
 */
package com.brivilin.core.event;

import static org.junit.jupiter.api.Assertions.*;

import java.util.EnumMap;
import java.util.Map;

import com.brivilin.gameplay.world.GameplayFlags;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** J14: the gameplay hooks as the host fires the Fabric events, each with its flag on and off. */
class GameplayHooksTest {
    /**
     * Flag values seen before each test, written back by restoreFlags so later test classes see
     * them unchanged.
     */
    private final Map<GameplayFlags, Boolean> saved = new EnumMap<>(GameplayFlags.class);
    private final ServerLevel level = new ServerLevel();
    private final ServerPlayer player = new ServerPlayer();

    @BeforeAll
    static void boot() {
        Host.boot();
    }

    @BeforeEach
    void allFlagsOff() {
        // Snapshot first, then switch everything off, so each test turns on only the flag it
        // checks.
        for (GameplayFlags flag : GameplayFlags.values()) saved.put(flag, flag.isEnabled());
        GameplayFlags.setAllEnabled(false);
    }

    @AfterEach
    void restoreFlags() {
        saved.forEach(GameplayFlags::setEnabled);
    }

    /**
     * Moves the target along x and fires the attack event for the main hand with a null hit
     * result; the player is never moved here, so x acts as the reach distance.
     */
    private InteractionResult attackAt(Zombie target, double x) {
        target.setPos(x, 0, 0);
        return AttackEntityCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, target, null);
    }

    @Test
    void combatCancelsAttacksBeyondReachAndAddsBedrockKnockback() {
        Zombie target = new Zombie();
        target.setOnGround(true);
        target.setDeltaMovement(0.1, 0, 0);

        // With COMBAT off, attacks at 4.0 and at 2.0 both pass and the target's motion stays
        // untouched.
        assertEquals(InteractionResult.PASS, attackAt(target, 4.0));
        assertEquals(InteractionResult.PASS, attackAt(target, 2.0));
        assertEquals(0.1, target.getDeltaMovement().x, 1e-9, "COMBAT off: no knockback");

        GameplayFlags.COMBAT.setEnabled(true);
        // 3.5 is beyond the reach allowed with COMBAT on, so the attack fails and adds no
        // knockback; 2.0 is within that reach.
        assertEquals(InteractionResult.FAIL, attackAt(target, 3.5));
        assertEquals(0.1, target.getDeltaMovement().x, 1e-9);
        assertEquals(InteractionResult.PASS, attackAt(target, 2.0));
        Vec3 motion = target.getDeltaMovement();
        // Worked: motion x was 0.1 and the hook adds 0.4 pointing away from the player toward +x,
        // giving 0.5; y becomes 0.4 for this grounded target, and hurtMarked must be set as well.
        assertEquals(0.5, motion.x, 1e-6, "0.4 away from the attacker, added to the motion");
        assertEquals(0.4, motion.y, 1e-6);
        assertTrue(target.hurtMarked);
    }

    @Test
    void combatAddsNoKnockbackToATargetStillInHurtInvincibility() {
        Zombie target = new Zombie();
        // hurtTime above zero means the target is still within its invincibility after a hit: the
        // attack passes but no knockback is added.
        target.hurtTime = 5;
        GameplayFlags.COMBAT.setEnabled(true);
        assertEquals(InteractionResult.PASS, attackAt(target, 2.0));
        assertEquals(Vec3.ZERO, target.getDeltaMovement());
    }

    @Test
    void hurtInvincibilityRefusesDamageWhileHurtTimeRuns() {
        Zombie target = new Zombie();
        target.hurtTime = 5;
        ServerLivingEntityEvents.AllowDamage allow = ServerLivingEntityEvents.ALLOW_DAMAGE.invoker();
        // With HURT_INVINCIBILITY off, damage is allowed even while hurtTime runs.
        assertTrue(allow.allowDamage(target, new DamageSource(), 2.0F));

        GameplayFlags.HURT_INVINCIBILITY.setEnabled(true);
        assertFalse(allow.allowDamage(target, new DamageSource(), 2.0F));
        // Once hurtTime reaches zero, damage is allowed again even with the flag on.
        target.hurtTime = 0;
        assertTrue(allow.allowDamage(target, new DamageSource(), 2.0F));
    }

    /**
     * Builds a server whose level list holds the shared level, with the player in it, so tick
     * hooks that walk every level's players reach this player.
     */
    private MinecraftServer serverWithPlayer() {
        MinecraftServer server = new MinecraftServer();
        server.getAllLevels().add(level);
        level.players().add(player);
        return server;
    }

    @Test
    void physicsTurnsVanillasGravityAndDragIntoBedrocksForAirbornePlayers() {
        MinecraftServer server = serverWithPlayer();
        // Motion as vanilla leaves it one airborne tick after (0.5, 0, 0): x * 0.91, (y - 0.08) * 0.98.
        player.setDeltaMovement(0.455, -0.0784, 0);

        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        assertEquals(0.455, player.getDeltaMovement().x, 1e-9, "PHYSICS off: motion untouched");
        assertEquals(-0.0784, player.getDeltaMovement().y, 1e-9);

        GameplayFlags.PHYSICS.setEnabled(true);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        // Worked: 0.455 / 0.91 = 0.5 recovers the motion from before vanilla's drag, and 0.5 *
        // 0.98 = 0.49 applies the other drag factor; y keeps -0.0784.
        assertEquals(0.49, player.getDeltaMovement().x, 1e-9, "0.5 * 0.98");
        assertEquals(-0.0784, player.getDeltaMovement().y, 1e-9, "gravity not applied a second time");
    }

    @Test
    void movementLiftsClimbingPlayersOnlyWhilePushingIntoTheClimbable() {
        MinecraftServer server = serverWithPlayer();
        player.onClimbable = true;
        GameplayFlags.MOVEMENT.setEnabled(true);

        // On a climbable but not pushing into it, no lift is added.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        assertEquals(0.0, player.getDeltaMovement().y, 1e-9, "standing still on a ladder");
        // horizontalCollision stands for pushing into the climbable, and after the next tick y
        // becomes 0.1.
        player.horizontalCollision = true;
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        assertEquals(0.1, player.getDeltaMovement().y, 1e-9);
    }
}
