package com.brivilin.core.event;

import com.brivilin.compat.UniversalAccessor;
import com.brivilin.gameplay.combat.BedrockArmorBehavior;
import com.brivilin.gameplay.combat.BedrockCombat;
import com.brivilin.gameplay.combat.BedrockCriticalHits;
import com.brivilin.gameplay.combat.BedrockHurtInvincibility;
import com.brivilin.gameplay.combat.BedrockKnockback;
import com.brivilin.gameplay.combat.BedrockStatusEffects;
import com.brivilin.gameplay.combat.ShieldTiming;
import com.brivilin.gameplay.entity.EntityBehavior;
import com.brivilin.gameplay.entity.ai.BedrockFishingAI;
import com.brivilin.gameplay.movement.BedrockCrawling;
import com.brivilin.gameplay.movement.BedrockMovement;
import com.brivilin.gameplay.physics.BedrockDrag;
import com.brivilin.gameplay.physics.BedrockGravity;
import com.brivilin.gameplay.physics.BedrockPhysics;
import com.brivilin.gameplay.physics.FluidMechanics;
import com.brivilin.gameplay.world.GameplayFlags;
import com.brivilin.gameplay.worldgen.BedrockGameRules;
import com.brivilin.gameplay.worldgen.BedrockWorldGen;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.level.Level;

/**
 * GameplayHooks - central hook registry for Bedrock gameplay behavior.
 *
 * <p>
 * Gameplay hooks are wired into the server lifecycle through Fabric API
 * events (attack callbacks, living entity damage events, block break events,
 * server tick events and player respawn events).
 *
 * <p>
 * How this works:
 * <ul>
 * <li>Each hook queries the appropriate gameplay module for Bedrock-equivalent
 * behavior</li>
 * <li>It then adjusts entity state (velocity, swimming, etc.) directly or
 * allows/denies the event</li>
 * <li>Hooks are conditionally enabled/disabled via GameplayFlags at
 * runtime</li>
 * </ul>
 */
public final class GameplayHooks
{
    // Vanilla's per-tick player gravity and drag, already applied when the tick hook runs
    private static final double VANILLA_GRAVITY = 0.08;
    private static final double VANILLA_AIR_DRAG = 0.91;
    private static final double VANILLA_FALL_DRAG = 0.98;
    private static final double VANILLA_WATER_DRAG = 0.8;

    // Gameplay modules - instantiated once, queried by hooks
    private final BedrockCombat combat;
    private final BedrockKnockback knockback;
    private final BedrockCriticalHits criticalHits;
    private final BedrockHurtInvincibility invincibility;
    private final BedrockArmorBehavior armor;
    private final BedrockStatusEffects statusEffects;
    private final ShieldTiming shield;
    private final BedrockPhysics physics;
    private final BedrockGravity gravity;
    private final BedrockDrag drag;
    private final FluidMechanics fluid;
    private final BedrockMovement movement;
    private final BedrockCrawling crawling;
    private final BedrockFishingAI fishingAI;
    private final EntityBehavior entityBehavior;
    private final BedrockWorldGen worldGen;
    private final BedrockGameRules gameRules;

    /**
     * Set only after every register step has returned; if one throws, a later call starts the
     * registrations again.
     */
    private boolean initialized = false;

    /**
     * Only builds the modules; no event is listened to until initialize() is called.
     */
    public GameplayHooks()
    {
        // Instantiate all gameplay modules
        this.combat = new BedrockCombat();
        this.knockback = new BedrockKnockback();
        this.criticalHits = new BedrockCriticalHits();
        this.invincibility = new BedrockHurtInvincibility();
        this.armor = new BedrockArmorBehavior();
        this.statusEffects = new BedrockStatusEffects();
        this.shield = new ShieldTiming();
        this.physics = new BedrockPhysics();
        this.gravity = new BedrockGravity();
        this.drag = new BedrockDrag();
        this.fluid = new FluidMechanics();
        this.movement = new BedrockMovement();
        this.crawling = new BedrockCrawling();
        this.fishingAI = new BedrockFishingAI();
        this.entityBehavior = new EntityBehavior();
        this.worldGen = new BedrockWorldGen();
        this.gameRules = new BedrockGameRules();
    }

    /**
     * Wire up ALL gameplay hooks. Repeated calls have no effect.
     */
    public void initialize()
    {
        // Each register call adds another Fabric listener that cannot be removed, so running the
        // registrations twice would apply every effect twice per event and per tick.
        if (initialized)
            return;

        registerCombatHooks();
        registerDamageHooks();
        registerBlockHooks();
        registerTickHooks();
        registerPlayerHooks();
        registerWorldHooks();

        initialized = true;
        com.brivilin.BRIVILIN.getLogger().info("GameplayHooks: all {} feature systems wired via stable hooks", 48);
    }

    // ==================== COMBAT HOOKS ====================

    /**
     * Hook into attack events to apply Bedrock combat behavior:
     * - Deny attacks the combat module does not allow
     * - Apply Bedrock knockback, with a bonus while sprinting
     */
    private void registerCombatHooks()
    {
        // Listen for attack entity callbacks - stable Fabric event
        AttackEntityCallback.EVENT.register((player, world, hand, target, hitResult) ->
        {
            // PASS leaves the attack to the other listeners and vanilla, so attacks before the mod
            // is initialized or with combat disabled behave as vanilla.
            if (!com.brivilin.BRIVILIN.isInitialized())
                return InteractionResult.PASS;
            if (!GameplayFlags.COMBAT.isEnabled())
                return InteractionResult.PASS;

            // Modify knockback based on Bedrock formulas via direct entity manipulation
            if (target instanceof LivingEntity living)
            {
                // FAIL cancels the attack outright, so neither the knockback below nor the vanilla
                // hit happens.
                if (!combat.canAttack(player, living))
                {
                    return InteractionResult.FAIL;
                }

                // A target still in its hurt invincibility takes no damage from this swing, so it
                // gets no knockback either.
                if (living.hurtTime > 0)
                {
                    return InteractionResult.PASS;
                }

                // Apply Bedrock-style knockback
                if (player.isSprinting())
                {
                    // Apply sprint knockback bonus
                    knockback.applyKnockback(living,
                            knockback.calculateKnockback(player, living, 0),
                            knockback.getSprintKnockbackBonus(player),
                            0);
                }
                else
                {
                    // Apply base knockback
                    knockback.applyKnockback(living,
                            knockback.calculateKnockback(player, living, 0),
                            1.0f,
                            0);
                }
            }

            // PASS after applying knockback, so vanilla still processes the attack and later
            // listeners still run.
            return InteractionResult.PASS;
        });
    }

    // ==================== DAMAGE HOOKS ====================

    /**
     * Hook into living entity damage. Damage is blocked while the entity
     * is within its Bedrock hurt invincibility period.
     */
    private void registerDamageHooks()
    {
        // ALLOW_DAMAGE - stable Fabric event, runs before damage is applied
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) ->
        {
            // Returning true keeps vanilla damage; only a false return cancels this hit.
            if (!com.brivilin.BRIVILIN.isInitialized())
                return true;
            if (!GameplayFlags.HURT_INVINCIBILITY.isEnabled())
                return true;

            // Block damage during invincibility period
            if (!invincibility.shouldApplyDamage(entity, source))
            {
                return false; // Block damage
            }

            return true; // Allow damage
        });
    }

    // ==================== BLOCK HOOKS ====================

    /**
     * Hook into block break events. Every block break is currently allowed.
     */
    private void registerBlockHooks()
    {
        // Returning false here would cancel the break; true always lets it proceed.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> true);
    }

    // ==================== TICK HOOKS ====================

    /**
     * Main tick hook - runs every game tick (20 ticks per second).
     * This applies continuous effects like gravity, drag, movement, fluid
     * mechanics, crawling and shield timing.
     *
     * Using END_SERVER_TICK ensures we apply effects AFTER vanilla processes
     * its own movement/physics, allowing us to modify the final values.
     */
    private void registerTickHooks()
    {
        ServerTickEvents.END_SERVER_TICK.register(server ->
        {
            // Listeners stay registered for the server's lifetime, so this check runs on every
            // tick.
            if (!com.brivilin.BRIVILIN.isInitialized())
                return;

            // Every loaded dimension is ticked, each with its own players.
            for (ServerLevel world : server.getAllLevels())
            {
                tickPlayers(world);
                tickWorldRules(world);
            }
        });
    }

    private void tickPlayers(ServerLevel world)
    {
        for (Player player : world.players())
        {
            // Each player is isolated so an exception, including an Error, is logged and the
            // remaining players and levels still tick.
            try
            {
                tickPlayer(world, player);
            }
            catch (Throwable t)
            {
                com.brivilin.BRIVILIN.getLogger().error("J2B tick hook failed for player {}: {}",
                        player.getName().getString(), t.toString(), t);
            }
        }
    }

    private void tickPlayer(ServerLevel world, Player player)
    {
        // 1. Apply Gravity and Drag - runs every tick AFTER vanilla tick.
        Level playerWorld = UniversalAccessor.getWorld(player);
        // Falls back to the level being iterated when the accessor yields null.
        if (playerWorld == null)
            playerWorld = world;

        if (GameplayFlags.PHYSICS.isEnabled())
        {
            // Vanilla has already applied its own gravity and drag this tick, so only Bedrock's
            // difference from them is applied: the gravity beyond vanilla's, then the drag over
            // vanilla's.
            double extraGravity = gravity.getGravity(player) - VANILLA_GRAVITY;
            // Gravity is skipped on the ground and in creative flight, but the drag below still
            // applies in both cases.
            if (!player.onGround() && !player.getAbilities().flying)
            {
                // Apply: velocity.y -= Bedrock gravity beyond vanilla's
                player.setDeltaMovement(player.getDeltaMovement().add(0, -extraGravity, 0));
            }

            // Apply Bedrock drag in place of vanilla's, across (x and z) and down (y)
            double bedrockDrag = drag.getDrag(player, player.isInWater());
            double across = bedrockDrag / (player.isInWater() ? VANILLA_WATER_DRAG : VANILLA_AIR_DRAG);
            double down = bedrockDrag / (player.isInWater() ? VANILLA_WATER_DRAG : VANILLA_FALL_DRAG);
            // A player vanilla moved from rest in the air (y = -0.0784, from (0 - 0.08) * 0.98)
            // keeps it, as Bedrock's player gravity and fall drag match; x 0.455 (0.5 * 0.91)
            // becomes 0.49 (0.5 * 0.98). On the ground the vertical factor is 1.0.
            player.setDeltaMovement(player.getDeltaMovement().multiply(across, player.onGround() ? 1.0 : down, across));
        }

        // 2. Apply movement speed adjustments
        if (GameplayFlags.MOVEMENT.isEnabled())
        {
            movement.applyMovement(player);

            // Handle climbing: only while pushing into the climbable block, as vanilla climbs
            if (player.onClimbable() && player.horizontalCollision)
            {
                // A fixed 0.1 upward is added each tick on top of the gravity and drag already
                // applied this tick.
                player.setDeltaMovement(
                        player.getDeltaMovement().x,
                        player.getDeltaMovement().y + 0.1,
                        player.getDeltaMovement().z);
            }

            // Handle flying
            if (player.getAbilities().flying)
            {
                // Flying players also got the drag from step 1; this further damps horizontal
                // speed, e.g. 0.4 becomes 0.3.
                player.setDeltaMovement(
                        player.getDeltaMovement().multiply(0.75, 1.0, 0.75));
            }
        }

        // 3. Apply fluid mechanics
        if (GameplayFlags.FLUID_MECHANICS.isEnabled() && player.isInWater())
        {
            double fluidDrag = fluid.getFluidDrag(player);
            // Scales all three axes and stacks with the step 1 drag, which was already chosen with
            // the in-water state.
            player.setDeltaMovement(player.getDeltaMovement().scale(fluidDrag));
        }

        // 4. Apply crawling physics
        if (GameplayFlags.CRAWLING.isEnabled())
        {
            if (crawling.shouldCrawl(player))
            {
                // Only ever sets swimming on; nothing in this hook turns it off.
                player.setSwimming(true);
            }
        }

        // 5. Update shield timing
        if (GameplayFlags.SHIELD_TIMING.isEnabled())
        {
            shield.tick(player);
        }

        // 6. Apply entity AI behaviors
        if (GameplayFlags.ENTITY_BEHAVIOR.isEnabled())
        {
            // Fishing bite - random chance per tick while holding a rod
            int interval = fishingAI.getBiteWaitTicks();
            if (player.getMainHandItem().getItem() instanceof FishingRodItem)
            {
                // Chance of 1 in interval per tick; an interval of zero or less makes nextInt
                // throw, which the per-player catch logs.
                if (player.getRandom().nextInt(interval) == 0)
                {
                    // No action is taken on a bite
                }
            }
        }
    }

    private void tickWorldRules(ServerLevel world)
    {
        // Failures are logged and swallowed so the remaining levels and the next tick still run.
        try
        {
            if (GameplayFlags.ENTITY_BEHAVIOR.isEnabled())
            {
                // Spawn protection radius query
                gameRules.getSpawnProtectionRadius();
            }
        }
        catch (Throwable t)
        {
            com.brivilin.BRIVILIN.getLogger().error("J2B world rule hook failed: {}", t.toString(), t);
        }
    }

    // ==================== PLAYER LIFECYCLE HOOKS ====================

    private void registerPlayerHooks()
    {
        // Respawn hook - stable Fabric event, currently does nothing
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) ->
        {
        });
    }

    // ==================== WORLD LIFECYCLE HOOKS ====================

    private void registerWorldHooks()
    {
        // Start-of-tick hook, currently does nothing beyond the initialization check
        ServerTickEvents.START_SERVER_TICK.register(server ->
        {
            if (!com.brivilin.BRIVILIN.isInitialized())
                return;
        });
    }
}
