/*
 * Gives witches an extra targeting goal aimed at iron golems, added after their own goals are
 * registered, when the shared hostile-mob settings call for it. The goal list is reached through
 * the accessor mixin on the same class.
 */
package com.brivilin.mixin.entity;

import com.brivilin.BRIVILIN;
import com.brivilin.gameplay.entity.ai.BedrockHostileMobAI;

import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.monster.Witch;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Witches attack iron golems on their own.
 *
 * <h2>Implementation</h2>
 * Adds a fixed NearestAttackableTargetGoal with targetSelector.addGoal.
 */
@Mixin(Witch.class)
public abstract class WitchGolemTargetMixin {

    @Unique
    private static final BedrockHostileMobAI j2b$hostileAI = new BedrockHostileMobAI();

    @Inject(method = "initGoals", at = @At("TAIL"))
    private void bedrockWitchTargetsGolems(CallbackInfo ci) {
        if (!BRIVILIN.isInitialized()) return;
        if (!j2b$hostileAI.witchTargetsIronGolems()) return;
        Witch self = (Witch) (Object) this;
        // This cast works because the accessor interface is mixed into Witch as well.
        var targetSelector = ((WitchGoalSelectorAccessor) self).getTargetSelector();
        // Priority 3 ranks this goal among the witch's other target goals, with lower numbers
        // winning when goals compete. The true flag makes the goal require line of sight to the
        // golem.
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(
            self, IronGolem.class, true));
    }
}
