/*
 * Can make zombies immune to fire by overriding the result of isFireImmune, when the shared
 * hostile-mob settings say so.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;

import net.minecraft.world.entity.monster.zombie.Zombie;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Zombie.class)
public abstract class ZombieFireImmunityMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * require = 0 lets loading continue if no isFireImmune target is found in Zombie; in that case
     * the setting has no effect.
     */
    @Inject(method = "isFireImmune", at = @At("RETURN"), require = 0, cancellable = true)
    private void brivilin$fireImmune(CallbackInfoReturnable<Boolean> cir) {
        if (!BRIVILIN.isInitialized()) return;
        // The hook can only turn immunity on; if the setting is false, whatever vanilla returned
        // is kept.
        if (j2b$hostileAI.zombieIsFireImmune()) cir.setReturnValue(true);
    }
}
