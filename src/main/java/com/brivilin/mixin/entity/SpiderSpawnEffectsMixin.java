/*
 * Routes every addEffect call in Spider.initialize through this handler. The effect is skipped
 * when BedrockHostileMobAI says spiders cannot spawn with effects, and applied normally otherwise
 * or before BRIVILIN is initialized.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.monster.spider.Spider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(Spider.class)
public abstract class SpiderSpawnEffectsMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    @Redirect(method = "initialize",
              at = @At(value = "INVOKE",
                       target = "Lnet/minecraft/world/entity/monster/spider/Spider;addEffect(Lnet/minecraft/world/effect/MobEffectInstance;)Z"))
    private boolean bedrockNoSpawnEffects(Spider self, MobEffectInstance effect) {
        if (!BRIVILIN.isInitialized()) return self.addEffect(effect);
        // Returning false reports the effect as not applied, so the caller sees the same result as
        // an addEffect that declined it.
        if (!j2b$hostileAI.spiderCanSpawnWithEffects()) return false;
        return self.addEffect(effect);
    }
}
