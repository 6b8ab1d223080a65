/*
 * Adjusts a piglin's attack-damage base value at the end of its constructor. It passes the world
 * difficulty and the current base to BedrockHostileMobAI and stores the result. This runs only
 * once BRIVILIN is initialized and the entity behavior flag is on.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Piglin.class)
public abstract class PiglinMeleeMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * Only the base value changes, so attribute modifiers added later still stack on top of the
     * new base.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void bedrockPiglinMelee(EntityType<? extends Piglin> type, Level world, CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return;

        AttributeInstance attr = ((Piglin) (Object) this).getAttribute(Attributes.ATTACK_DAMAGE);
        // An entity without an attack-damage attribute is left alone.
        if (attr != null) {
            attr.setBaseValue(j2b$hostileAI.getPiglinMeleeDamage(
                world.getDifficulty(), attr.getBaseValue()));
        }
    }
}
