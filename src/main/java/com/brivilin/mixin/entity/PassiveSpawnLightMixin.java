/*
 * Replaces the light-level constant 8 in Animal.isLightLevelValidForNaturalSpawn with the
 * threshold BedrockMobSpawning supplies. This happens only when BRIVILIN is initialized and the
 * entity behavior flag is on; otherwise 8 stays.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockMobSpawning;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.animal.Animal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(Animal.class)
public abstract class PassiveSpawnLightMixin {

    @Unique
    private static final BedrockMobSpawning j2b$spawning = new BedrockMobSpawning();

    /**
     * The handler is static to match the target method. With no ordinal given, every literal 8 in
     * that method is replaced.
     */
    @ModifyConstant(
        method = "isLightLevelValidForNaturalSpawn",
        constant = @Constant(intValue = 8))
    private static int bedrockPassiveLightLevel(int original) {
        if (!BRIVILIN.isInitialized()) return original;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return original;
        return j2b$spawning.getPassiveLightThreshold();
    }
}
