/*
 * Hurts endermen that collide with a water-filled layered cauldron, using magic damage whose
 * amount comes from the shared hostile-mob settings. The check runs at the head of the block's
 * collision handler and is gated by initialization and by the entity-behaviour flag. It does not
 * cancel anything, so the vanilla collision handling still runs afterwards.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.compat.Entities;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Endermen take damage when they step into a water cauldron.
 */
@Mixin(LayeredCauldronBlock.class)
public abstract class WaterCauldronEndermanMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    @Inject(at = @At("HEAD"), method = "onEntityCollision")
    private void damageEnderman(BlockState state, Level world, BlockPos pos, Entity entity, InsideBlockEffectApplier handler, boolean moving, CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return;
        // Powder snow cauldrons share this block class; only water hurts.
        if (!state.is(Blocks.WATER_CAULDRON)) return;
        // Both tests are needed: the entity must be a LivingEntity to take damage, and the
        // enderman test picks out the one mob type affected.
        if (entity instanceof LivingEntity living && Entities.isEnderman(entity)) {
            // hurtServer needs a ServerLevel, so on a client-side level the collision does nothing
            // here.
            if (world instanceof ServerLevel serverLevel) {
                // The enderman is both the direct and the indirect source of this magic damage, so
                // no other entity is credited with it.
                living.hurtServer(serverLevel,
                    living.damageSources().indirectMagic(living, living),
                    j2b$hostileAI.getEndermanWaterCauldronDamage());
            }
        }
    }
}
