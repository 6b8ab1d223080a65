// Stand-in for Minecraft's NaturalSpawner: only the spawn state, with plain mob counts.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import net.minecraft.world.entity.MobCategory;

public class NaturalSpawner {
    public static class SpawnState {
        public final Object2IntMap<MobCategory> mobCategoryCounts = new Object2IntOpenHashMap<>();

        public Object2IntMap<MobCategory> getMobCategoryCounts() { return mobCategoryCounts; }
    }
}
