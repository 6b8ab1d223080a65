package com.brivilin.core.registry;

import java.util.Objects;

/**
 * Represents an entry in a BRIVILIN registry.
 *
 * @param <T> the type of the value
 */
public final class RegistryEntry<T> {

    private final String id;
    private final int numericId;
    private final T value;

    /**
     * Creates a new registry entry.
     *
     * @param id the string identifier
     * @param numericId the numeric identifier
     * @param value the value
     */
    RegistryEntry(String id, int numericId, T value) {
        // The constructor is package-private, so entries are created only inside this package, for
        // example by J2BRegistry.register.
        this.id = Objects.requireNonNull(id, "id cannot be null");
        this.numericId = numericId;
        this.value = Objects.requireNonNull(value, "value cannot be null");
    }

    /**
     * Gets the string identifier.
     *
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * Gets the numeric identifier.
     *
     * @return the numeric id
     */
    public int getNumericId() {
        return numericId;
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RegistryEntry<?> that)) return false;
        // Equality uses id and numericId and ignores the value; hashCode uses the same two fields,
        // so the two stay consistent.
        return numericId == that.numericId && Objects.equals(id, that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, numericId);
    }

    @Override
    public String toString() {
        // The value is left out of the output.
        return "RegistryEntry{" +
                "id='" + id + '\'' +
                ", numericId=" + numericId +
                '}';
    }
}
