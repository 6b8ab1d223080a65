package com.brivilin.compatibility.performance;

import com.brivilin.BRIVILIN;
import com.brivilin.core.util.Version;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * VersionAbstractionLayer - Abstracts version-specific differences.
 * Detects Minecraft version and applies registered adapters.
 */
public final class VersionAbstractionLayer {
    
    private Version currentVersion;
    private final Map<String, VersionAdapter> adapters = new ConcurrentHashMap<>();
    
    public interface VersionAdapter {
        String getAdapterId();
        Version getSupportedVersion();
        void apply();
    }
    
    public void detectVersion() {
        String ver = System.getProperty("minecraft.version");
        // A missing or empty property falls back to 1.21.4; surrounding whitespace is trimmed
        // before parsing.
        if (ver != null && !ver.isEmpty()) {
            currentVersion = Version.parse(ver.trim());
        } else {
            currentVersion = new Version(1, 21, 4);
        }
        BRIVILIN.getLogger().info("Detected Minecraft version: {}", currentVersion);
    }
    
    public Version getCurrentVersion() {
        // Detection runs lazily on first access.
        if (currentVersion == null) {
            detectVersion();
        }
        return currentVersion;
    }
    
    public void registerAdapter(String id, Version version, VersionAdapter adapter) {
        // Keyed by id only, so re-registering an id replaces the earlier adapter. An adapter for a
        // version newer than the detected one is not kept, so applyAdapters never runs it.
        if (getCurrentVersion().isAtLeast(version)) adapters.put(id, adapter);
    }
    
    public void applyAdapters() {
        // Iteration order of the concurrent map is unspecified, so adapters must not depend on
        // running in any order.
        adapters.values().forEach(VersionAdapter::apply);
    }
    
    public boolean isVersionAtLeast(int major, int minor, int patch) {
        return getCurrentVersion().compareTo(new Version(major, minor, patch)) >= 0;
    }
}
