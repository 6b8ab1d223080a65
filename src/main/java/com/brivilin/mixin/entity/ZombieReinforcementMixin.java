/*
 * Gives each new zombie a reinforcement-chance base taken from the shared hostile-mob settings,
 * overwriting whatever the vanilla constructor set. The injection targets only the two-argument
 * constructor, which it picks by descriptor.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Sets the base value of a zombie's reinforcement chance (SPAWN_REINFORCEMENTS_CHANCE) at construction.
 */
@Mixin(Zombie.class)
public abstract class ZombieReinforcementMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * At TAIL the constructor has already built the attribute map, so the attribute can be written
     * here.
     */
    @Inject(method = "<init>(Lnet/minecraft/world/entity/EntityType;Lnet/minecraft/world/level/Level;)V",
            at = @At("TAIL"))
    private void disableReinforcements(EntityType<? extends Zombie> type, Level world, CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return;
        Zombie self = (Zombie) (Object) this;
        // The attribute is used without a null check, so this relies on every zombie carrying
        // SPAWN_REINFORCEMENTS_CHANCE. The vanilla base is not passed in; the settings' value
        // replaces it.
        self.getAttribute(Attributes.SPAWN_REINFORCEMENTS_CHANCE)
                .setBaseValue(j2b$hostileAI.getZombieReinforcementBase());
    }
}
