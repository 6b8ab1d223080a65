/*
 * Rewrites a hoglin's attack damage and knockback base values as soon as its constructor finishes,
 * using one shared BedrockHostileMobAI helper. The damage value depends on the world difficulty
 * and the current base, while knockback depends only on its current base. Both steps run only
 * after BRIVILIN is initialized and while the entity behavior flag is on.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hoglin.class)
public abstract class HoglinAttackMixin {

    /**
     * Static, so every hoglin built shares this one helper instance.
     */
    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * TAIL runs after the constructor body, so the base values read here are the ones the
     * constructor left, and the new values overwrite them.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void bedrockHoglinAttack(EntityType<? extends Hoglin> type, Level world, CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return;

        Hoglin self = (Hoglin) (Object) this;

        AttributeInstance damage = self.getAttribute(Attributes.ATTACK_DAMAGE);
        // A null attribute means the entity lacks that kind, and the step is skipped instead of
        // failing.
        if (damage != null) {
            damage.setBaseValue(j2b$hostileAI.getHoglinAttackDamage(
                    world.getDifficulty(), damage.getBaseValue()));
        }

        AttributeInstance knockback = self.getAttribute(Attributes.ATTACK_KNOCKBACK);
        if (knockback != null) {
            knockback.setBaseValue(j2b$hostileAI.getHoglinAttackKnockback(
                    knockback.getBaseValue()));
        }
    }
}
