/*
 * Sets a vex's attack-damage base value at the end of its constructor to a value from
 * BedrockHostileMobAI. Unlike the hoglin and piglin hooks, neither the old base nor the world
 * difficulty is passed in. This runs only once BRIVILIN is initialized and the entity behavior
 * flag is on.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Vex.class)
public abstract class VexDamageMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * Whatever base the constructor left is overwritten outright, not scaled.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void bedrockVexDamage(EntityType<? extends Vex> type, Level world, CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return;

        ((Vex) (Object) this).getAttribute(Attributes.ATTACK_DAMAGE)
                .setBaseValue(j2b$hostileAI.getVexAttackDamage());
    }
}
