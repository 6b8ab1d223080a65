/*
 * Gives a skeleton's main-hand bow a chance at a Power enchantment after spawn initialization.
 * Hooking initialize at RETURN means the equipment chosen during initialization is already in
 * place. The hook resolves Power through the world's enchantment registry, then rolls against the
 * local difficulty times a chance from BedrockHostileMobAI. A failed lookup, a non-bow item or a
 * chance of zero leaves the item untouched.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ServerLevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractSkeleton.class)
public abstract class SkeletonBowEnchantMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    @Inject(method = "initialize",
            at = @At("RETURN"))
    private void enchantBow(ServerLevelAccessor world, DifficultyInstance difficulty,
                            EntitySpawnReason spawnReason, SpawnGroupData entityData,
                            CallbackInfoReturnable<SpawnGroupData> cir) {
        if (!BRIVILIN.isInitialized()) return;

        float enchantChance = j2b$hostileAI.getSkeletonBowEnchantChance();
        // A chance of 0 or less turns the feature off before any registry work.
        if (enchantChance <= 0.0f) return;

        AbstractSkeleton self = (AbstractSkeleton) (Object) this;
        ItemStack bow = self.getItemBySlot(EquipmentSlot.MAINHAND);
        // A skeleton holding anything other than a bow, including an empty hand, returns here.
        if (bow.getItem() != Items.BOW) return;

        // Enchantments live in a data-driven registry, so Power must be resolved to a Holder
        // through the world's registry access.
        Registry<Enchantment> registry = world.registryAccess().lookup(Registries.ENCHANTMENT).orElse(null);
        if (registry == null) return;

        Holder<Enchantment> power = registry.get(Enchantments.POWER.identifier()).orElse(null);
        if (power == null) return;

        // Chance scales with the local difficulty; Power level is 1 to 3
        RandomSource random = world.getRandom();
        float effectiveDifficulty = difficulty.getEffectiveDifficulty();
        // Example: an effective difficulty of 2.0 and a chance of 0.25 give a 0.5 probability. A
        // product of 1 or more always succeeds, since nextFloat stays below 1.
        if (random.nextFloat() < effectiveDifficulty * enchantChance) {
            bow.enchant(power, 1 + random.nextInt(3));
        }
    }
}
