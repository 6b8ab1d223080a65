/*
 * Stops a villager from restocking, or from resetting its restock count, unless it slept within
 * the last 24000 ticks, when the shared villager settings ask for a bed. A head injection on both
 * Villager methods calls a bed check. That check reads the brain's LAST_SLEPT memory and compares
 * it with world time.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.compat.LegacyApi;
import com.brivilin.gameplay.entity.ai.BedrockVillagerAI;

import java.util.Optional;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.villager.Villager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Villager.class)
public abstract class VillagerRestockBedMixin {

    /**
     * One settings object, created when the mixin is applied, is shared by every villager through
     * this static field.
     */
    @Unique
    private static final BedrockVillagerAI j2b$villagerAI = new BedrockVillagerAI();

    @Inject(method = {"restock", "resetNumberOfRestocks"}, at = @At("HEAD"), cancellable = true)
    private void bedrockRestockNeedsBed(CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;

        if (!j2b$villagerAI.restockRequiresBed()) return;

        // Restocking is skipped unless the villager has slept in a bed
        if (bedrockHasRecentlySlept()) return;

        // Cancelling at HEAD skips the whole vanilla method, so the villager's stock stays as it
        // was.
        ci.cancel();
    }

    @Unique
    private boolean bedrockHasRecentlySlept() {
        Villager self = (Villager) (Object) this;
        Optional<Long> slept = self.getBrain().getMemory(MemoryModuleType.LAST_SLEPT);
        // A villager with no LAST_SLEPT memory has never slept, so it counts as not rested.
        if (slept.isEmpty()) return false;
        // Strictly less than: a villager that slept 23999 ticks ago still counts, but one that
        // slept exactly 24000 ticks ago does not.
        return LegacyApi.worldTime(self) - slept.get() < 24000L;
    }
}
