package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.world.GameplayFlags;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.piglin.AbstractPiglin;
import net.minecraft.world.entity.monster.skeleton.AbstractSkeleton;
import net.minecraft.world.entity.monster.zombie.Zombie;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Entity bounding-box tweaks to match Bedrock hitboxes on a few mobs.
 *
 * <ul>
 *   <li>Creepers are slightly wider.</li>
 *   <li>Iron Golems are taller.</li>
 *   <li>Skeletons, zombies, and piglins are slightly shorter.</li>
 * </ul>
 */
@Mixin(Entity.class)
public abstract class BedrockDimensionsMixin {

    /**
     * Scales whatever vanilla returned for this pose rather than replacing it. The first matching
     * type wins.
     */
    @Inject(method = "getDimensions", at = @At("RETURN"), cancellable = true)
    private void bedrockHitboxes(Pose pose, CallbackInfoReturnable<EntityDimensions> cir) {
        if (!BRIVILIN.isInitialized()) return;
        if (!GameplayFlags.ENTITY_BEHAVIOR.isEnabled()) return;

        Entity self = (Entity) (Object) this;
        EntityDimensions dims = cir.getReturnValue();

        // Creeper: scale width slightly
        if (self instanceof Creeper) {
            // Example: a width of 0.6 becomes about 0.635. Height is unchanged.
            cir.setReturnValue(dims.scale(1.0588f, 1.0f));
            // The early return keeps each entity scaled at most once.
            return;
        }

        // Iron Golem: scale height slightly
        if (self instanceof IronGolem) {
            // Example: a height of 2.7 becomes about 2.9.
            cir.setReturnValue(dims.scale(1.0f, 1.074f));
            return;
        }

        // Skeletons, zombies, piglins: slightly shorter
        if (self instanceof AbstractSkeleton || self instanceof Zombie || self instanceof AbstractPiglin) {
            // Example: a height of 1.95 becomes about 1.90.
            cir.setReturnValue(dims.scale(1.0f, 0.975f));
        }
    }
}
