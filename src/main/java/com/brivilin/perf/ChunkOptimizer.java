/*
 * Tracks which chunks have been sent, orders chunk loads by distance from a center, and caches
 * biome lookups per chunk column. A load session starts with beginLoadSession, which returns the
 * chunks not yet cached, nearest first. Each later onChunkSent records a chunk in a bounded
 * least-recently-used cache and advances the session counters that drive progress. Biome lookups
 * run on one lazily created daemon thread, and their non-null results are kept per chunk. shutdown
 * stops that thread and empties both caches; after that, lookups run on the caller's thread until
 * initialize is called again.
 */
package com.brivilin.perf;

import com.brivilin.BRIVILIN;
import com.brivilin.Constants;
import com.brivilin.core.config.ConfigCategory;
import com.brivilin.core.config.ConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class ChunkOptimizer {

    public static final int DEFAULT_CHUNK_RADIUS = 8;
    public static final int DEFAULT_CACHE_CAPACITY = 2048;

    /**
     * Results are stored only while the map holds fewer than this many entries, and entries leave
     * only through clearCache or shutdown, so once it fills, later chunks are looked up afresh
     * every time.
     */
    private static final int BIOME_CACHE_LIMIT = 8192;

    private final int cacheCapacity;

    /**
     * Maps a packed chunk key to a marker, where only the key's presence matters; it is
     * access-ordered and bounded by cacheCapacity.
     */
    private final Map<Long, Boolean> chunkCache;

    private final ConcurrentHashMap<Long, Object> biomeCache = new ConcurrentHashMap<>();

    private final AtomicLong chunksSent = new AtomicLong();
    private final AtomicLong cacheHits = new AtomicLong();
    private final AtomicLong evictions = new AtomicLong();
    private final AtomicLong biomeLookups = new AtomicLong();
    private final AtomicLong biomeCacheHits = new AtomicLong();

    private volatile int chunkRadius = DEFAULT_CHUNK_RADIUS;
    /**
     * requestedThisSession is the pending-list size fixed by beginLoadSession; sentThisSession
     * counts onChunkSent calls since then, including chunks that were not in that list.
     */
    private volatile int requestedThisSession;
    private volatile int sentThisSession;
    private volatile int sessionCenterX;
    private volatile int sessionCenterZ;
    private volatile ExecutorService biomeExecutor;
    /**
     * Set by shutdown and cleared by initialize; while it is true, biome lookups skip the executor
     * and the cache write.
     */
    private volatile boolean shutdown;

    public ChunkOptimizer() {
        this(DEFAULT_CACHE_CAPACITY);
    }

    public ChunkOptimizer(int cacheCapacity) {
        if (cacheCapacity <= 0) {
            throw new IllegalArgumentException("cacheCapacity must be positive: " + cacheCapacity);
        }
        this.cacheCapacity = cacheCapacity;

        // The true flag orders iteration from least to most recently used, so removeEldestEntry
        // drops the chunk untouched longest. put counts as an access but containsKey does not, so
        // isCached never refreshes recency.
        this.chunkCache = Collections.synchronizedMap(
                new LinkedHashMap<Long, Boolean>(16, 0.75f, true) {
                    @Override
                    protected boolean removeEldestEntry(Map.Entry<Long, Boolean> eldest) {
                        // Runs after each insertion: with capacity 2, a third distinct chunk
                        // raises size to 3, which removes the eldest and counts one eviction.
                        // Re-putting an existing key does not grow the map.
                        if (size() > ChunkOptimizer.this.cacheCapacity) {
                            ChunkOptimizer.this.evictions.incrementAndGet();
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Reads chunk_radius from the network category and clamps it to at least 1; with no instance,
     * config or category, the current radius is kept.
     */
    public void initialize() {
        // After a shutdown, lookups go through a fresh executor again.
        shutdown = false;
        if (BRIVILIN.getInstance() != null) {
            ConfigManager config = BRIVILIN.getConfig();
            ConfigCategory network = config != null ? config.getCategory(Constants.NETWORK_CONFIG_CATEGORY) : null;
            if (network != null) {
                chunkRadius = Math.max(1, network.getInt("chunk_radius", DEFAULT_CHUNK_RADIUS));
            }
        }
        BRIVILIN.getLogger().info(
                "Chunk optimizer initialized (radius={}, cache={} chunks)",
                chunkRadius, cacheCapacity);
    }

    /**
     * ExecutorService.shutdown lets already queued lookups finish but takes no new ones; nulling
     * the field lets biomeExecutor build a fresh one after initialize.
     */
    public void shutdown() {
        shutdown = true;
        ExecutorService executor = biomeExecutor;
        if (executor != null) {
            executor.shutdown();
            biomeExecutor = null;
        }
        chunkCache.clear();
        biomeCache.clear();
    }

    /**
     * X fills the low 32 bits and Z the high 32, and the mask stops a negative X from
     * sign-extending over Z. packChunk(-1, 2) gives 0x00000002FFFFFFFF, from which chunkX returns
     * -1 and chunkZ returns 2.
     */
    public static long packChunk(int chunkX, int chunkZ) {
        return ((long) chunkX & 0xFFFFFFFFL)
                | (((long) chunkZ & 0xFFFFFFFFL) << 32);
    }

    public static int chunkX(long packed) {
        return (int) packed;
    }

    public static int chunkZ(long packed) {
        return (int) (packed >> 32);
    }

    /**
     * Lists every chunk in the square of side 2r+1, nearest first by squared offset, with ties
     * broken by Z and then X so the order is stable. A radius below 1 counts as 1.
     */
    public static List<Long> computeRingOrder(int centerChunkX, int centerChunkZ, int radius) {
        int r = Math.max(1, radius);
        List<long[]> coords = new ArrayList<>((2 * r + 1) * (2 * r + 1));
        for (int dz = -r; dz <= r; dz++) {
            for (int dx = -r; dx <= r; dx++) {
                coords.add(new long[]{
                        centerChunkX + dx,
                        centerChunkZ + dz,
                        (long) dx * dx + (long) dz * dz
                });
            }
        }

        // For r = 1 the offsets come out as (0,0); then (0,-1), (-1,0), (1,0), (0,1) at distance
        // 1; then (-1,-1), (1,-1), (-1,1), (1,1) at distance 2.
        coords.sort(Comparator.<long[]>comparingLong(c -> c[2])
                .thenComparingLong(c -> c[1])
                .thenComparingLong(c -> c[0]));
        List<Long> packed = new ArrayList<>(coords.size());
        for (long[] c : coords) {
            packed.add(packChunk((int) c[0], (int) c[1]));
        }
        return packed;
    }

    /**
     * Uses the radius argument as given, not chunkRadius. Each already-cached chunk counts as a
     * hit and is left out, and the counters reset so progress restarts at zero.
     */
    public List<Long> beginLoadSession(int centerChunkX, int centerChunkZ, int radius) {
        sessionCenterX = centerChunkX;
        sessionCenterZ = centerChunkZ;
        List<Long> pending = new ArrayList<>();
        for (long packed : computeRingOrder(centerChunkX, centerChunkZ, radius)) {
            if (isCached(chunkX(packed), chunkZ(packed))) {

                cacheHits.incrementAndGet();
                continue;
            }
            pending.add(packed);
        }
        requestedThisSession = pending.size();
        sentThisSession = 0;
        return pending;
    }

    /**
     * The put may evict the least recently used chunk.
     */
    public void onChunkSent(int chunkX, int chunkZ) {
        chunkCache.put(packChunk(chunkX, chunkZ), Boolean.TRUE);
        chunksSent.incrementAndGet();
        sentThisSession++;
    }

    public boolean isCached(int chunkX, int chunkZ) {
        return chunkCache.containsKey(packChunk(chunkX, chunkZ));
    }

    public void invalidate(int chunkX, int chunkZ) {
        chunkCache.remove(packChunk(chunkX, chunkZ));
    }

    public void clearCache() {
        chunkCache.clear();
        biomeCache.clear();
    }

    /**
     * Reports done when no session has started or nothing was pending. With 10 requested and 4
     * sent it gives 0.4; the min caps it at 1.0 when extra chunks are sent.
     */
    public double getLoadingProgress() {
        int requested = requestedThisSession;
        if (requested <= 0) {
            return 1.0;
        }
        return Math.min(1.0, (double) sentThisSession / requested);
    }

    /**
     * With 10 requested and 4 sent this leaves 6, and it never goes below zero.
     */
    public int getPendingCount() {
        return Math.max(0, requestedThisSession - sentThisSession);
    }

    public int getSessionCenterX() {
        return sessionCenterX;
    }

    public int getSessionCenterZ() {
        return sessionCenterZ;
    }

    public int getChunkRadius() {
        return chunkRadius;
    }

    public void setChunkRadius(int chunkRadius) {
        this.chunkRadius = Math.max(1, chunkRadius);
    }

    public int getCacheSize() {
        return chunkCache.size();
    }

    public interface BiomeLookup<T> {
        T lookup(int blockX, int blockZ);
    }

    /**
     * Block coordinates shift right by 4, which floors them to chunks: blocks 0 to 15 map to chunk
     * 0 and block -1 to chunk -1, so a whole column shares one entry. On a miss the loader runs on
     * the single biome thread, one lookup at a time in submission order.
     */
    public <T> CompletableFuture<T> lookupBiomeAsync(int blockX, int blockZ, BiomeLookup<T> loader) {
        long key = packChunk(blockX >> 4, blockZ >> 4);

        Object cached = biomeCache.get(key);
        if (cached != null) {
            biomeCacheHits.incrementAndGet();
            @SuppressWarnings("unchecked")
            T hit = (T) cached;
            return CompletableFuture.completedFuture(hit);
        }
        // The loader runs on the caller's thread, and its result is neither cached nor counted; a
        // loader exception is thrown here instead of being stored in the future.
        if (shutdown) {

            return CompletableFuture.completedFuture(loader.lookup(blockX, blockZ));
        }
        biomeLookups.incrementAndGet();
        return CompletableFuture.supplyAsync(() -> {
            T value = loader.lookup(blockX, blockZ);
            // Null results are never stored, so such chunks are looked up again each time.
            // putIfAbsent keeps the first value when two lookups for one chunk race.
            if (value != null && biomeCache.size() < BIOME_CACHE_LIMIT) {
                biomeCache.putIfAbsent(key, value);
            }
            return value;
        }, biomeExecutor());
    }

    /**
     * Returns null for an uncached chunk. The cast is unchecked, so asking for a type other than
     * the one the loader stored fails only where the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    public <T> T getCachedBiome(int blockX, int blockZ) {
        return (T) biomeCache.get(packChunk(blockX >> 4, blockZ >> 4));
    }

    /**
     * Double-checked creation on the volatile field yields one executor between shutdowns, and the
     * daemon flag keeps its thread from holding the JVM open.
     */
    private ExecutorService biomeExecutor() {
        ExecutorService executor = biomeExecutor;
        if (executor == null) {
            synchronized (this) {
                executor = biomeExecutor;
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor(r -> {
                        Thread t = new Thread(r, "brivilin-biome-lookup");
                        t.setDaemon(true);
                        return t;
                    });
                    biomeExecutor = executor;
                }
            }
        }
        return executor;
    }

    public long getChunksSent() {
        return chunksSent.get();
    }

    public long getCacheHits() {
        return cacheHits.get();
    }

    public long getEvictions() {
        return evictions.get();
    }

    public long getBiomeLookups() {
        return biomeLookups.get();
    }

    public long getBiomeCacheHits() {
        return biomeCacheHits.get();
    }

    public int getBiomeCacheSize() {
        return biomeCache.size();
    }
}
