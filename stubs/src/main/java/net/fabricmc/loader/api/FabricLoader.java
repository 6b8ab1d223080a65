// Stand-in for Fabric Loader's FabricLoader: knows the "minecraft" container, whose version is the
// system property standin.minecraft.version (default 1.21.4).
package net.fabricmc.loader.api;

import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public Optional<ModContainer> getModContainer(String id) {
        if (!id.equals("minecraft")) return Optional.empty();
        String version = System.getProperty("standin.minecraft.version", "1.21.4");
        return Optional.of(() -> () -> () -> version);
    }

    public boolean isModLoaded(String id) {
        return getModContainer(id).isPresent();
    }
}
