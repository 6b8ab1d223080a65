// Stand-in for Minecraft's ServerLevelAccessor: the two members the mod calls.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;

public interface ServerLevelAccessor {
    RegistryAccess registryAccess();
    RandomSource getRandom();
}
