/*
 * Replaces the per-category global spawn check of NaturalSpawner.SpawnState with one shared limit.
 * When BedrockMobSpawning gives a cap of zero or more, any category may spawn only while the
 * summed count across all categories is below it. A negative cap leaves the vanilla check in
 * place.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockMobSpawning;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.NaturalSpawner;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(NaturalSpawner.SpawnState.class)
public abstract class SpawnGlobalCapMixin {

    @Unique
    private static final BedrockMobSpawning j2b$spawning = new BedrockMobSpawning();

    @Inject(
            method = "canSpawnForCategoryGlobal(Lnet/minecraft/world/entity/MobCategory;)Z",
            at = @At("HEAD"),
            cancellable = true)
    private void j2b$globalMobCap(MobCategory group, CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value at HEAD cancels the call, so the vanilla body never runs once a
        // cap applies.
        if (!BRIVILIN.isInitialized()) return;

        int cap = j2b$spawning.getGlobalMobCap();
        if (cap < 0) return;

        // Mobs of all categories count against one shared cap
        Object2IntMap<MobCategory> counts =
                ((NaturalSpawner.SpawnState) (Object) this).getMobCategoryCounts();
        int total = 0;
        for (MobCategory g : MobCategory.values()) {
            total += counts.getInt(g);
        }
        // Example: a cap of 70 with 40 monsters and 30 creatures gives a total of 70, so the
        // category asked about is refused, whichever it is.
        cir.setReturnValue(total < cap);
    }
}
