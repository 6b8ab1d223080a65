// Stand-in for Minecraft's GoalSelector: plain state only (goals with their priority).
package net.minecraft.world.entity.ai.goal;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoalSelector {
    public final Map<Goal, Integer> goals = new LinkedHashMap<>();

    public void addGoal(int priority, Goal goal) { goals.put(goal, priority); }
}
