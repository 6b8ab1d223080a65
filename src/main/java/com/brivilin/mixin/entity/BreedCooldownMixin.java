/*
 * Swaps the int literal 6000 in Animal.breed for a cooldown that a shared BedrockBreedingAI
 * computes from the animal itself, so the value can differ per animal. Before mod initialization
 * the literal is kept, and no gameplay flag is checked in this hook.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockBreedingAI;

import net.minecraft.world.entity.animal.Animal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(Animal.class)
public abstract class BreedCooldownMixin {

    @Unique
    private static final BedrockBreedingAI j2b$breeding = new BedrockBreedingAI();

    /**
     * Replaces the vanilla 6000-tick breed cooldown with the Bedrock value.
     */
    @ModifyConstant(
            method = "breed(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/animal/Animal;Lnet/minecraft/world/entity/AgeableMob;)V",
            constant = @Constant(intValue = 6000)
    )
    private int bedrockBreedCooldown(int original) {
        if (!BRIVILIN.isInitialized()) return original;
        return j2b$breeding.getBreedCooldown((Animal) (Object) this);
    }
}
