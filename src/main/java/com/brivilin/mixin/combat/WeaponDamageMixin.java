/*
 * Rewrites the value that Item.getBonusAttackDamage returns, using a Bedrock figure looked up by
 * the item's registry path. One shared table serves every item, and a negative lookup result marks
 * an item it does not cover. The hook does nothing before mod initialization, with the combat flag
 * off, or when the item's registry key cannot be read.
 */
package com.brivilin.mixin.combat;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.combat.BedrockWeaponDamage;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adjusts weapon damage to match Bedrock values using
 * {@link BedrockWeaponDamage}.
 *
 * <p>We inject at the RETURN of {@code Item#getBonusAttackDamage} and compute:
 * {@code newDamage = javaDamage + (bedrockDamage - baseDamage)}
 *
 * <p>Items not in the Bedrock weapon set are left unchanged.
 */
@Mixin(Item.class)
public abstract class WeaponDamageMixin {

    @Unique
    private static final BedrockWeaponDamage j2b$weapons = new BedrockWeaponDamage();

    @Inject(
            method = "getBonusAttackDamage",
            at = @At("RETURN"),
            cancellable = true
    )
    private void applyBedrockWeaponDamage(Entity target, float baseDamage, DamageSource source,
                                          CallbackInfoReturnable<Float> cir) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.COMBAT.isEnabled()) return;

        Item self = (Item) (Object) this;

        String itemPath;
        // Any exception while resolving the key, such as get() on an empty Optional for an item
        // without a registry key, abandons the adjustment and keeps vanilla's value.
        try {
            itemPath = self.builtInRegistryHolder().unwrapKey()
                    .get()
                    .identifier()
                    .getPath();
        } catch (Exception e) {
            return;
        }
        if (itemPath == null) return;

        float bedrockDamage = j2b$weapons.getBedrockAttackDamage(itemPath);
        if (bedrockDamage < 0.0f) return;

        // Example: with baseDamage 7, a Bedrock value of 8 and a vanilla bonus of 0, the result is
        // 0 + (8 - 7) = 1. A Bedrock value below baseDamage makes the returned bonus negative.
        cir.setReturnValue(cir.getReturnValue() + (bedrockDamage - baseDamage));
    }
}
