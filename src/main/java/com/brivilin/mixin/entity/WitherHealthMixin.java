/*
 * Sets a new wither's maximum and current health from the server's difficulty, which is read once
 * at the end of its constructor. The shared boss-mob settings turn the difficulty into a health
 * value. Both the MAX_HEALTH base and the live health then receive that value.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockBossMobAI;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Sets the wither's health by difficulty.
 * The initial and maximum HP are set in the Wither constructor.
 */
@Mixin(WitherBoss.class)
public abstract class WitherHealthMixin {

    @Unique
    private static final BedrockBossMobAI j2b$bossAI = new BedrockBossMobAI();

    @Inject(method = "<init>", at = @At("TAIL"))
    private void bedrockWitherHealth(EntityType<? extends WitherBoss> type, Level world, CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return;
        WitherBoss self = (WitherBoss) (Object) this;

        // Only a server level reaches the world data that holds the difficulty; on a client level
        // the vanilla health stays.
        if (world instanceof ServerLevel serverWorld) {
            double hp = j2b$bossAI.getWitherHealth(serverWorld.getServer().getWorldData().getDifficulty());
            AttributeInstance attr = self.getAttribute(Attributes.MAX_HEALTH);
            // The maximum is raised first so that setHealth, which clamps to the maximum, can take
            // the full value.
            if (attr != null) attr.setBaseValue(hp);
            // The double is narrowed to float because entity health is stored as a float.
            self.setHealth((float) hp);
        }
    }
}
