package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.combat.BedrockArmorBehavior;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Applies Bedrock-style armor damage reduction to incoming damage.
 *
 * <h3>Target method</h3>
 * {@code net.minecraft.world.entity.LivingEntity#applyDamage}
 *
 * <h3>Integration point</h3>
 * {@code modifyVariable} at {@code HEAD}, {@code argsOnly = true} — targets the {@code float} parameter
 * (damage amount) and scales it by the multiplier from {@link BedrockArmorBehavior}.
 */
@Mixin(LivingEntity.class)
public abstract class ArmorMixin {

    @Unique
    private static final BedrockArmorBehavior j2b$armor = new BedrockArmorBehavior();

    @ModifyVariable(
            method = "applyDamage",
            at = @At("HEAD"),
            argsOnly = true
    )
    private float modifyDamageWithArmor(float damage) {
        if (!BRIVILIN.isInitialized()) return damage; // Server not ready
        if (!GameplayFlags.ARMOR_BEHAVIOR.isEnabled()) return damage; // Armor disabled

        // The cast through Object is needed because the mixin class is not a LivingEntity at
        // compile time; at runtime this is the entity taking damage.
        LivingEntity self = (LivingEntity)(Object)this;
        // The scaled value replaces the parameter before applyDamage reads it. For example, 10
        // damage at a multiplier of 0.6 becomes 6, and a multiplier of 1 leaves damage unchanged.
        return damage * j2b$armor.getReductionMultiplier(self);
    }
}
