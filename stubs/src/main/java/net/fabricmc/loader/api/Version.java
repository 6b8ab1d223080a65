// Stand-in for Fabric Loader's Version: the version text.
package net.fabricmc.loader.api;

public interface Version {
    String getFriendlyString();
}
