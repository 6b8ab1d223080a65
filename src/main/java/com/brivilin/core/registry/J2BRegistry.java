package com.brivilin.core.registry;

import com.brivilin.BRIVILIN;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Internal registry system for managing BRIVILIN components.
 * This is the PRIVATE registry used only by BRIVILIN internals.
 *
 * Vanilla Minecraft registries are NEVER touched directly.
 *
 * @param <T> Type of registered objects
 */
public final class J2BRegistry<T>
{
    private final String name;
    /**
     * Both maps hold the same entries under their string and numeric keys; register and clear
     * always update both.
     */
    private final Map<String, RegistryEntry<T>> entriesByName = new ConcurrentHashMap<>();
    private final Map<Integer, RegistryEntry<T>> entriesById = new ConcurrentHashMap<>();
    /**
     * Numeric ids follow registration order from 0, e.g. the third entry gets 2.
     */
    private final AtomicInteger nextId = new AtomicInteger(0);
    /**
     * Once set, nothing resets it; register and clear then always throw.
     */
    private boolean frozen = false;

    public J2BRegistry(String name)
    {
        this.name = Objects.requireNonNull(name, "name cannot be null");
    }

    /**
     * Get the registry name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Register an object with a unique ID within this registry.
     *
     * @param id    Unique string identifier
     * @param value Value to register
     * @return The registry entry
     */
    public <E extends T> RegistryEntry<T> register(String id, E value)
    {
        Objects.requireNonNull(id, "id cannot be null");
        Objects.requireNonNull(value, "value cannot be null");

        if (this.frozen)
        {
            throw new IllegalStateException("Registry " + this.name + " is frozen");
        }

        // Rejected before a numeric id is taken, so a duplicate leaves no gap in the numbering.
        if (this.entriesByName.containsKey(id))
        {
            throw new IllegalArgumentException("Duplicate registry entry: " + id + " in " + this.name);
        }

        int numericId = this.nextId.getAndIncrement();
        RegistryEntry<T> entry = new RegistryEntry<>(id, numericId, value);

        this.entriesByName.put(id, entry);
        this.entriesById.put(numericId, entry);

        BRIVILIN.getLogger().debug("Registered " + id + " (id=" + numericId + ") in registry " + this.name);

        return entry;
    }

    /**
     * Get a registered entry by string ID.
     */
    public RegistryEntry<T> get(String id)
    {
        // Returns null when the id is not registered.
        return this.entriesByName.get(id);
    }

    /**
     * Get a registered entry by numeric ID.
     */
    public RegistryEntry<T> get(int id)
    {
        return this.entriesById.get(id);
    }

    /**
     * Check if an entry exists by string ID.
     */
    public boolean contains(String id)
    {
        return this.entriesByName.containsKey(id);
    }

    /**
     * Check if an entry exists by numeric ID.
     */
    public boolean contains(int id)
    {
        return this.entriesById.containsKey(id);
    }

    /**
     * Get entry count.
     */
    public int size()
    {
        return this.entriesByName.size();
    }

    /**
     * Get all entries as an unmodifiable map.
     */
    public Map<String, RegistryEntry<T>> getAll()
    {
        // A read-only view of the live map, so it reflects entries registered later.
        return Collections.unmodifiableMap(this.entriesByName);
    }

    /**
     * Freeze the registry - no more entries can be added.
     */
    public void freeze()
    {
        this.frozen = true;
    }

    /**
     * Check if this registry is frozen.
     */
    public boolean isFrozen()
    {
        return this.frozen;
    }

    /**
     * Clear all entries. Only works if not frozen.
     */
    public void clear()
    {
        if (this.frozen)
        {
            throw new IllegalStateException("Registry " + this.name + " is frozen");
        }
        this.entriesByName.clear();
        this.entriesById.clear();
        // Numbering restarts at 0, so a numeric id may later refer to a different entry.
        this.nextId.set(0);
    }
}
