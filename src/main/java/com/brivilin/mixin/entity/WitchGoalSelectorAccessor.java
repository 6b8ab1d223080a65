/*
 * Exposes a witch's targetSelector field through a generated getter, so that other mixins can add
 * targeting goals to it.
 */
package com.brivilin.mixin.entity;

import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.monster.Witch;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Witch.class)
public interface WitchGoalSelectorAccessor {
    @Accessor("targetSelector")
    GoalSelector getTargetSelector();
}
