package com.brivilin.core.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One named section of the configuration: typed values in insertion order, with optional
 * comments. Safe to read from the client thread while the server thread writes.
 */
public final class ConfigCategory {
    private final String name;
    private final Map<String, Object> values = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, String> comments = new ConcurrentHashMap<>();

    public ConfigCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    public void setComment(String key, String comment) {
        comments.put(key, comment);
    }

    public boolean hasKey(String key) {
        return values.containsKey(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return values.get(key) instanceof Boolean b ? b : defaultValue;
    }

    /** Any Number counts: the file gives Integer or Double. */
    public int getInt(String key, int defaultValue) {
        return values.get(key) instanceof Number n ? n.intValue() : defaultValue;
    }

    public double getDouble(String key, double defaultValue) {
        return values.get(key) instanceof Number n ? n.doubleValue() : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value != null ? String.valueOf(value) : defaultValue;
    }

    /** A snapshot in insertion order. */
    public Map<String, Object> getValues() {
        synchronized (values) {
            return new LinkedHashMap<>(values);
        }
    }
}
