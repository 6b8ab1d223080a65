/*
 * Moves the enchantment damage bonus returned by EnchantmentHelper's getDamage toward
 * Bedrock-style values. After vanilla computes its result, the handler walks the stack's
 * enchantments. For sharpness, smite, bane of arthropods and impaling it collects two totals: the
 * difference between the Bedrock bonus and the Java bonus, and the Bedrock bonus alone. If the
 * attacker passes the critical-hit check, half of the Bedrock total is added on top, and then the
 * return value is replaced.
 */
package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Enchantment damage calculation.
 * 
 * <p>This mixin adjusts the vanilla Java enchantment damage result
 * towards Bedrock formulas.
 * 
 * <h3>Design Rationale</h3>
 * <ul>
 *   <li>Toggle via GameplayFlags.ENCHANTMENT_BEHAVIOR</li>
 *   <li>Works by replacing the return value</li>
 * </ul>
 */
@Mixin(EnchantmentHelper.class)
public abstract class EnchantmentDamageMixin {

    @Inject(
            method = "getDamage",
            at = @At("RETURN"),
            cancellable = true
    )
    private static void adjustEnchantmentDamage(ServerLevel world, ItemStack stack, Entity target,
                                                DamageSource source, float baseDamage, CallbackInfoReturnable<Float> cir) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.ENCHANTMENT_BEHAVIOR.isEnabled()) return;

        // The current value is the vanilla result. The adjustment is the change added to it, and
        // bedrockBonus sums the Bedrock bonuses used for the critical-hit share.
        float current = cir.getReturnValue();
        float adjustment = 0f;
        float bedrockBonus = 0f;

        ItemEnchantments ench = stack.getEnchantments();

        // With no enchantments there is nothing to adjust, so the vanilla value stands.
        if (ench == null || ench.isEmpty()) {
            return;
        }

        // Pre-compute target type flags
        boolean undead = target != null && target.getType().builtInRegistryHolder().is(EntityTypeTags.UNDEAD);
        boolean arthropod = target != null && target.getType().builtInRegistryHolder().is(EntityTypeTags.ARTHROPOD);
        boolean aquatic = target != null && target.getType().builtInRegistryHolder().is(EntityTypeTags.AQUATIC);
        // A null target makes all four flags false, so only sharpness can change the result.
        boolean wet = target != null && (target.isInWaterOrRain());

        for (var entry : ench.keySet()) {
            int level = ench.getLevel(entry);
            if (level <= 0) continue;

            // Enchantments are matched by registry path alone, and entries without a resolvable
            // key are skipped.
            String path = entry.unwrapKey().map(k -> k.identifier().getPath()).orElse(null);
            if (path == null) continue;

            switch (path) {
                case "sharpness": {
                    // At level 5, Java gives 1 + 0.5 * 4 = 3 and Bedrock gives floor(6.25) = 6, so
                    // the adjustment gains 3 and bedrockBonus gains 6.
                    float javaBonus = 1.0f + 0.5f * (level - 1);
                    float bedrockLevelBonus = (float) Math.floor(1.25f * level);
                    adjustment += bedrockLevelBonus - javaBonus;
                    bedrockBonus += bedrockLevelBonus;
                    break;
                }
                case "smite":
                    if (undead) {
                        // At level 3, floor(7.5) = 7 against Java's 7.5, so the adjustment loses
                        // 0.5 while bedrockBonus gains 7. Even levels leave the adjustment
                        // unchanged.
                        float bedrockLevelBonus = (float) Math.floor(2.5f * level);
                        adjustment += bedrockLevelBonus - 2.5f * level;
                        bedrockBonus += bedrockLevelBonus;
                    }
                    break;
                case "bane_of_arthropods":
                    if (arthropod) {
                        float bedrockLevelBonus = (float) Math.floor(2.5f * level);
                        adjustment += bedrockLevelBonus - 2.5f * level;
                        bedrockBonus += bedrockLevelBonus;
                    }
                    break;
                case "impaling":
                    // Bedrock: +2.5 per level against non-aquatic targets that are in water or rain
                    if (!aquatic && wet) {
                        // The full 2.5 per level is added, since no Java bonus is subtracted in
                        // this case.
                        adjustment += 2.5f * level;
                        bedrockBonus += 2.5f * level;
                    }
                    break;
            }
        }

        // Testing bedrockBonus covers a zero adjustment, such as level 2 smite, so critical hits
        // still add their share.
        if (adjustment != 0 || bedrockBonus > 0) {
            // Critical hits add half of the Bedrock enchantment bonus on top
            if (j2b$isCriticalHit(source)) {
                adjustment += bedrockBonus * 0.5f;
            }
            cir.setReturnValue(current + adjustment);
        }
    }

    @Unique
    private static boolean j2b$isCriticalHit(DamageSource source) {
        if (source == null) {
            return false;
        }
        Entity attacker = source.getEntity();
        // A critical hit here means the player is falling, off the ground, not in water, not
        // sprinting and not riding anything.
        return (attacker instanceof Player p) && (p.fallDistance > 0.0f && !p.onGround() && !p.isInWater() && !p.isSprinting() && p.getVehicle() == null);
    }
}
