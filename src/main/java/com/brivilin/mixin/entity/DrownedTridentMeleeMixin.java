package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.monster.zombie.Drowned;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(RangedAttackGoal.class)
public abstract class DrownedTridentMeleeMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    /**
     * Suppresses the ranged attack-goal start condition when the target is
     * within melee range by reporting that the mob's target is null
     * (so {@code canStart} returns false).
     */
    @Redirect(
            method = "canStart",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/Mob;getTarget()Lnet/minecraft/world/entity/LivingEntity;"
            )
    )
    private LivingEntity j2b$meleeInsideThreeBlocks(Mob mob) {
        // The redirect must still call getTarget itself. Returning it unchanged keeps vanilla
        // behavior, including a null target.
        LivingEntity target = mob.getTarget();
        // Only drowned have a melee attack to fall back on; other mobs using RangedAttackGoal keep
        // their target.
        if (target == null || !BRIVILIN.isInitialized() || !(mob instanceof Drowned)) return target;

        double maxSquared = j2b$hostileAI.getDrownedMeleeRangeSquared();
        if (maxSquared < 0.0) return target; // disabled

        // Example: a range of 3 blocks gives 9.0 squared. A target 2.5 blocks away is at 6.25, so
        // it counts as inside the range.
        if (mob.distanceToSqr(target.getX(), target.getY(), target.getZ()) <= maxSquared) {
            return null; // force melee inside range
        }
        return target;
    }
}
