// Stand-in for Minecraft's MemoryModuleType: the memory keys the mod names.
package net.minecraft.world.entity.ai.memory;

public class MemoryModuleType<U> {
    public static final MemoryModuleType<Long> LAST_SLEPT = new MemoryModuleType<>();
}
