/*
 * Lets BedrockMobSpawning rewrite the capacity of MobCategory.CREATURE, passing it the vanilla
 * value returned by getCapacity. Every other category, and the uninitialized case, keep the
 * vanilla number.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockMobSpawning;

import net.minecraft.world.entity.MobCategory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MobCategory.class)
public abstract class SpawnGroupCapacityMixin {

    @Unique
    private static final BedrockMobSpawning j2b$spawning = new BedrockMobSpawning();

    @Inject(method = "getCapacity", at = @At("RETURN"), cancellable = true)
    private void j2b$animalRegionCap(CallbackInfoReturnable<Integer> cir) {
        if (!BRIVILIN.isInitialized()) return;
        // Enum constants are single instances, so an identity comparison picks out exactly
        // CREATURE.
        if ((Object) this != MobCategory.CREATURE) return;

        cir.setReturnValue(j2b$spawning.getAnimalRegionCap(cir.getReturnValue()));
    }
}
