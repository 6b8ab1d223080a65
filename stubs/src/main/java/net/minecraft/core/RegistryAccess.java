// Stand-in for Minecraft's RegistryAccess: no registries are served.
package net.minecraft.core;

public class RegistryAccess {
}
