/*
 * Replaces the float literal 0.03f in Drowned's initialize method with the chance returned by a
 * shared BedrockMobSpawning, which receives the vanilla 0.03f as its input. Before mod
 * initialization the literal stays, and no gameplay flag is checked here.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockMobSpawning;

import net.minecraft.world.entity.monster.zombie.Drowned;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(Drowned.class)
public abstract class DrownedNautilusChanceMixin {

    @Unique
    private static final BedrockMobSpawning j2b$spawning = new BedrockMobSpawning();

    /**
     * Java drowned: 0.03f chance to hold a nautilus shell.
     * Replaced with the Bedrock chance.
     */
    @ModifyConstant(method = "initialize", constant = @Constant(floatValue = 0.03f))
    private float bedrockNautilusShellChance(float original) {
        if (!BRIVILIN.isInitialized()) return original;
        return j2b$spawning.getDrownedNautilusSpawnChance(original);
    }
}
