/*
 * Holds Netty's shared pooled buffer allocator and a thread-safe, string-keyed cache of arbitrary
 * objects. initialize only logs once and sets a flag; the allocator and cache work whether or not
 * it was called.
 */
package com.brivilin.compatibility.performance;

import com.brivilin.BRIVILIN;

import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.PooledByteBufAllocator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PerformanceOptimizer - Optimizes performance for weaker devices.
 * Uses pooled allocators and caches.
 */
public final class PerformanceOptimizer {
    
    private final ByteBufAllocator allocator;
    private final Map<String, Object> cache;
    private boolean initialized = false;
    
    public PerformanceOptimizer() {
        this.allocator = PooledByteBufAllocator.DEFAULT;
        this.cache = new ConcurrentHashMap<>();
    }
    
    public void initialize() {
        // Repeat calls return early, so the log line appears once per instance.
        if (initialized) return;
        
        BRIVILIN.getLogger().info("Performance optimizer initialized (pooled allocator)");
        initialized = true;
    }
    
    public ByteBufAllocator getAllocator() {
        return allocator;
    }
    
    /**
     * The cast is unchecked, so asking for the wrong type fails with ClassCastException at the
     * caller's assignment, not here; a missing key yields null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getCached(String key) {
        return (T) cache.get(key);
    }
    
    public <T> void cache(String key, T value) {
        cache.put(key, value);
    }
    
    public void clearCache() {
        cache.clear();
    }
    
    public boolean hasCache(String key) {
        return cache.containsKey(key);
    }
    
    public int getCacheSize() {
        return cache.size();
    }
    
    public boolean isInitialized() {
        return initialized;
    }
}
