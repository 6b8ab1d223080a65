/*
 * Replaces the getXp() result read inside Villager.rewardTradeXp with a value that a shared
 * BedrockVillagerAI derives from it, but only for cleric villagers. Other professions, and every
 * villager before mod initialization, get the offer's own value.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockVillagerAI;

import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.item.trading.MerchantOffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(Villager.class)
public abstract class ClericTradeExperienceMixin {

    @Unique
    private static final BedrockVillagerAI j2b$villagerAI = new BedrockVillagerAI();

    /**
     * Redirects the {@code MerchantOffer.getXp()} call in {@code rewardTradeXp}
     * so clerics award the Bedrock trade experience.
     */
    @Redirect(
            method = "rewardTradeXp",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/item/trading/MerchantOffer;getXp()I"
            )
    )
    private int bedrockClericTradeExperience(MerchantOffer offer) {
        // A Redirect replaces the vanilla call, so it is made here first to get the value that
        // every early return needs.
        int original = offer.getXp();
        if (!BRIVILIN.isInitialized()) return original;

        Villager self = (Villager) (Object) this;
        // A profession holder without a registry key yields null, which never equals CLERIC, so
        // such a villager falls back to the original value.
        boolean cleric = self.getVillagerData().profession().unwrapKey().orElse(null) == VillagerProfession.CLERIC;
        if (!cleric) return original;

        return j2b$villagerAI.getClericTradeExperience(original);
    }
}
