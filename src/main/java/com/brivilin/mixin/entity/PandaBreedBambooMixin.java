/*
 * Makes a panda need several bamboo feedings before it enters love mode. It intercepts
 * mobInteract's call to setInLove and counts the calls in a per-panda field. Before BRIVILIN is
 * initialized, the call passes straight through.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockBreedingAI;

import net.minecraft.world.entity.animal.panda.Panda;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(Panda.class)
public abstract class PandaBreedBambooMixin {

    @Unique
    private static final BedrockBreedingAI j2b$breedingAI = new BedrockBreedingAI();

    /**
     * Feedings counted so far on this panda; cleared each time setInLove is finally reached.
     */
    @Unique
    private int j2b$bambooFed;

    @Redirect(
            method = "mobInteract",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/animal/panda/Panda;setInLove(Lnet/minecraft/world/entity/player/Player;)V"))
    private void bedrockNeedsEightBamboo(Panda self, Player player) {
        if (!BRIVILIN.isInitialized()) {
            self.setInLove(player);
            return;
        }

        int required = j2b$breedingAI.getPandaBambooToBreed();

        // A requirement of 1 or less means every feeding breeds, so the counter is cleared and the
        // call goes through.
        if (required <= 1) {
            j2b$bambooFed = 0;
            self.setInLove(player);
            return;
        }

        // Count feedings until the required amount is reached
        j2b$bambooFed++;
        // Example with required 8: calls one to seven only raise the count and return, and the
        // eighth falls through to reset and breed.
        if (j2b$bambooFed < required) {
            return;
        }

        j2b$bambooFed = 0;
        self.setInLove(player);
    }
}
