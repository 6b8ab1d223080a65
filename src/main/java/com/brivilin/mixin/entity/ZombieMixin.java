/*
 * Stops zombies from catching fire in daylight, when the shared hostile-mob settings say they do
 * not burn, by overriding the return value of burnsInDaylight.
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
public abstract class ZombieMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    @Inject(method = "burnsInDaylight", at = @At("RETURN"), cancellable = true)
    private void neverIgniteInDaylight(CallbackInfoReturnable<Boolean> cir) {
        if (!BRIVILIN.isInitialized()) return;
        // Only a false result is forced here. When the settings allow burning, vanilla's own
        // answer is kept, and that answer may itself be false.
        if (!j2b$hostileAI.zombieBurnsInDaylight()) cir.setReturnValue(false);
    }
}
