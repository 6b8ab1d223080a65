package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Creeper.class)
public abstract class ChargedCreeperHeadMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * Read and set here, so this hook adds at most one head per creeper.
     */
    @Shadow
    private boolean headsDropped;

    /**
     * Makes a charged creeper drop a head when killing any entity, not only
     * skeletons, zombies, piglins and creepers.
     *
     * We inject after the kill handler and add a head if none was dropped.
     */
    @Inject(method = "onKilledOther", at = @At("RETURN"))
    private void dropHeadFromAllMobs(ServerLevel world, LivingEntity other, DamageSource damageSource,
                                     CallbackInfoReturnable<Boolean> cir) {
        // Runs at RETURN, after vanilla has handled the kill.
        if (!BRIVILIN.isInitialized()) return;
        if (!j2b$hostileAI.chargedCreeperDropsAllHeads()) return;

        Creeper self = (Creeper) (Object) this;
        // Only a charged creeper that has not yet dropped a head adds one.
        if (!self.isPowered() || headsDropped) return;

        // Only add head if the Java version didn't already (non-listed mobs)
        if (!(other instanceof AbstractSkeleton)
                && !(other instanceof Zombie)
                && !(other instanceof Piglin)
                && !(other instanceof Creeper)) {
            // Always a player head, whatever type the victim was.
            self.spawnAtLocation(world, new ItemStack(Items.PLAYER_HEAD));
            headsDropped = true;
        }
    }
}
