// Stand-in for Minecraft's Registry: a plain id-to-value map.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;

public class Registry<T> {
    public final Map<Identifier, T> entries = new LinkedHashMap<>();

    public T getValue(Identifier id) { return entries.get(id); }
    /**
     * Holders here carry no key, unlike Minecraft's registry references.
     */
    public Optional<Holder<T>> get(Identifier id) { return Optional.ofNullable(entries.get(id)).map(Holder::direct); }

    public Identifier getKey(T value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
