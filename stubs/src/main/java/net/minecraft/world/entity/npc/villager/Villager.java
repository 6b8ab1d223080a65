// Stand-in for Minecraft's Villager: plain state only (villager data, brain).
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.ai.Brain;

/**
 * Villager data is a plain public field in this stub, unlike Minecraft, which keeps it in synced
 * entity data.
 */
public class Villager extends AgeableMob {
    public VillagerData villagerData = new VillagerData(Holder.direct(new VillagerProfession()));
    private final Brain brain = new Brain();

    public VillagerData getVillagerData() { return villagerData; }
    public Brain getBrain() { return brain; }
}
