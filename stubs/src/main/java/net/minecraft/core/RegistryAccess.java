// Stand-in for Minecraft's RegistryAccess: no registries are served.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<T>> key) { return Optional.empty(); }
}
