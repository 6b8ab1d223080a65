/*
 * Stores mapping values by string key in a concurrent map, tied to one non-null Version fixed at
 * construction. Typed reads return null, or a caller's default, whenever the key is absent or
 * holds a value of another type.
 */
package com.brivilin.compatibility.version;

import com.brivilin.core.util.Version;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class MappingProvider {
    private final Map<String, Object> mappings = new ConcurrentHashMap<>();
    private final Version minecraftVersion;

    public MappingProvider(Version minecraftVersion) {
        this.minecraftVersion = Objects.requireNonNull(minecraftVersion, "minecraftVersion cannot be null");
    }

    public Version getMinecraftVersion() {
        return minecraftVersion;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key, Class<T> type) {
        // A missing key gives null, and isInstance(null) is false, so absent keys and wrongly
        // typed values both end up returning null.
        Object value = mappings.get(key);
        if (type.isInstance(value)) {
            return (T) value;
        }
        return null;
    }

    public <T> T getOrDefault(String key, Class<T> type, T defaultValue) {
        T value = get(key, type);
        // A stored value of the wrong type also falls back to defaultValue, not just a missing
        // key.
        return value != null ? value : defaultValue;
    }

    public void set(String key, Object value) {
        // Nulls are refused up front, which keeps null from get meaning only "absent or wrong
        // type".
        mappings.put(key, Objects.requireNonNull(value, "value cannot be null"));
    }

    public boolean has(String key) {
        return mappings.containsKey(key);
    }

    public void remove(String key) {
        mappings.remove(key);
    }

    public void clear() {
        mappings.clear();
    }

    public int size() {
        return mappings.size();
    }

    public Map<String, Object> getAll() {
        // Returns an immutable copy, so later set or remove calls do not show up in it.
        return Map.copyOf(mappings);
    }
}
