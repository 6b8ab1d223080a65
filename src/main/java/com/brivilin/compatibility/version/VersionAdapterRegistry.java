/*
 * Keeps version adapters in a concurrent map keyed by adapter name, calling cleanup on any adapter
 * it drops. findAdapter filters adapters with supports and then picks one by ranking their
 * supported versions against the requested version.
 */
package com.brivilin.compatibility.version;

import com.brivilin.BRIVILIN;
import com.brivilin.core.util.Version;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VersionAdapterRegistry {
    private final Map<String, VersionAdapter> adapters = new ConcurrentHashMap<>();

    public void register(VersionAdapter adapter) {
        // Adapters are keyed by name. Re-registering a name replaces the old adapter after
        // calling its cleanup.
        String key = adapter.getAdapterName();
        if (adapters.containsKey(key)) {
            BRIVILIN.getLogger().warn("Overwriting existing adapter: " + key);
            // The identity check skips cleanup when the same instance is registered again; a
            // different instance under that name is removed and cleaned up before the new one is
            // put.
            if (adapters.get(key) != adapter) remove(key);
        }
        adapters.put(key, adapter);
        BRIVILIN.getLogger().info("Registered version adapter: " + adapter);
    }

    public VersionAdapter get(String name) {
        return adapters.get(name);
    }

    public <T extends VersionAdapter> T get(String name, Class<T> type) {
        VersionAdapter adapter = adapters.get(name);
        if (type.isInstance(adapter)) {
            return type.cast(adapter);
        }
        return null;
    }

    public VersionAdapter findAdapter(Version version) {
        List<VersionAdapter> compatible = new ArrayList<>();
        for (VersionAdapter adapter : adapters.values()) {
            if (adapter.supports(version)) {
                compatible.add(adapter);
            }
        }
        if (compatible.isEmpty()) {
            return null;
        }
        // Sorts by the int compareTo returns and takes the last entry, the largest; for results
        // -2, 0 and -1 the adapter giving 0 wins. The sort is stable, so among ties the last in
        // map iteration order is chosen.
        compatible.sort(Comparator.comparingInt(a -> a.getSupportedVersion().compareTo(version)));
        return compatible.get(compatible.size() - 1);
    }

    public List<VersionAdapter> getAllAdapters() {
        // A copy in map iteration order, so callers cannot change the registry through it.
        return Collections.unmodifiableList(new ArrayList<>(adapters.values()));
    }

    public void remove(String name) {
        VersionAdapter adapter = adapters.remove(name);
        if (adapter != null) {
            adapter.cleanup();
        }
    }

    public void clear() {
        // Every adapter is cleaned up before the map is emptied.
        for (VersionAdapter adapter : adapters.values()) {
            adapter.cleanup();
        }
        adapters.clear();
    }

    public int size() {
        return adapters.size();
    }
}
