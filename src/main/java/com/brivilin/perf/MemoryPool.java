package com.brivilin.perf;

import com.brivilin.BRIVILIN;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Buffer pool that recycles {@code byte[]} buffers across fixed size classes.
 * <p>
 * Thread-safe: each size class is backed by a {@link ConcurrentLinkedQueue},
 * providing lock-free poll/offer operations without mutex contention.
 * <p>
 * Buffers are returned zero-filled on {@link #borrowZeroed(int)} and may
 * contain stale data on {@link #borrow(int)}. Callers must only read the
 * portion they wrote if using {@code borrow}.
 */
public final class MemoryPool {

    /**
     * Size classes are powers of two.
     * Requests round up to the nearest class; oversized requests bypass the
     * pool and allocate directly (still observable via {@link #getMisses()}).
     */
    private static final int[] SIZE_CLASSES = {
            256,
            1 << 10,      //   1 KB
            1 << 12,      //   4 KB
            1 << 14,      //  16 KB
            1 << 16,      //  64 KB
            1 << 18       // 256 KB
    };

    /**
     * Maximum number of pooled buffers per size class. Beyond this, released
     * buffers are simply discarded and left to be garbage collected.
     */
    private static final int MAX_PER_CLASS = 64;

    /**
     * Shared pool used by PacketBatcher; the public constructor still allows separate pools with
     * their own counters.
     */
    public static final MemoryPool INSTANCE = new MemoryPool();

    /**
     * One queue per SIZE_CLASSES entry, matched by index, so pools[i] only ever holds buffers of
     * length SIZE_CLASSES[i].
     */
    private final ConcurrentLinkedQueue<byte[]>[] pools;

    private final AtomicLong hits = new AtomicLong();
    private final AtomicLong misses = new AtomicLong();
    private final AtomicLong allocations = new AtomicLong();
    private final AtomicLong releases = new AtomicLong();
    private final AtomicLong discards = new AtomicLong();

    public MemoryPool() {
        this.pools = new ConcurrentLinkedQueue[SIZE_CLASSES.length];
        for (int i = 0; i < SIZE_CLASSES.length; i++) {
            pools[i] = new ConcurrentLinkedQueue<>();
        }
    }

    public void initialize() {
        BRIVILIN.getLogger().info("Memory pool initialized ({} size classes, {}B..{}B, max {} buffers/class)",
                SIZE_CLASSES.length, SIZE_CLASSES[0], SIZE_CLASSES[SIZE_CLASSES.length - 1], MAX_PER_CLASS);
    }

    /**
     * Borrows a buffer whose length is at least {@code minSize}. The buffer's
     * contents are not guaranteed to be zeroed; only read the bytes you wrote.
     *
     * @param minSize required minimum buffer length, in bytes
     * @return a buffer with {@code length >= minSize}
     */
    public byte[] borrow(int minSize) {
        if (minSize <= 0) {
            throw new IllegalArgumentException("minSize must be positive: " + minSize);
        }
        // Picks the smallest class that fits, so a 300-byte request gets a 1024-byte buffer (index
        // 1); callers must not rely on length == minSize.
        int classIndex = classIndexFor(minSize);
        if (classIndex < 0) {
            // Outsized request — bypass pool entirely.
            misses.incrementAndGet();
            allocations.incrementAndGet();
            // Exact requested length, not a class size, so release() will discard this buffer
            // rather than pool it.
            return new byte[minSize];
        }

        // Non-blocking; null just means this class is empty right now.
        byte[] buffer = pools[classIndex].poll();
        if (buffer != null) {
            hits.incrementAndGet();
            return buffer;
        }

        misses.incrementAndGet();
        allocations.incrementAndGet();
        return new byte[SIZE_CLASSES[classIndex]];
    }

    /**
     * Borrows a buffer and guarantees it is zero-filled. Use this when any
     * downstream reader may look at bytes beyond what it wrote (e.g., when
     * the writer keeps track of its own length separately).
     */
    public byte[] borrowZeroed(int minSize) {
        byte[] buffer = borrow(minSize);
        // Zeroing covers pooled buffers with stale bytes; freshly allocated arrays are already
        // zero, so this only costs time for them.
        Arrays.fill(buffer, (byte) 0);
        return buffer;
    }

    /**
     * Returns a buffer to the pool for reuse. Buffers whose length is not an
     * exact size class, or that exceed the per-class cap, are dropped and
     * counted as discards.
     */
    public void release(byte[] buffer) {
        // Null is ignored so callers can release unconditionally.
        if (buffer == null) {
            return;
        }
        // Only exact class lengths are pooled; a 1000-byte array is discarded, not filed under
        // 256, so every pooled buffer is at least its class size.
        int classIndex = exactClassIndexFor(buffer.length);
        // The size check and the offer are separate steps, so concurrent releases can leave a
        // class briefly above MAX_PER_CLASS.
        if (classIndex < 0 || pools[classIndex].size() >= MAX_PER_CLASS) {
            discards.incrementAndGet();
            return;
        }
        pools[classIndex].offer(buffer);
        releases.incrementAndGet();
    }

    public long getHits() {
        return hits.get();
    }

    public long getMisses() {
        return misses.get();
    }

    public long getAllocations() {
        return allocations.get();
    }

    public long getReleases() {
        return releases.get();
    }

    public long getDiscards() {
        return discards.get();
    }

    public double getHitRate() {
        long total = hits.get() + misses.get();
        // Ratio over borrow calls only; 0.0 before any borrow avoids dividing by zero.
        return total == 0L ? 0.0 : (double) hits.get() / total;
    }

    public int getPooledCount() {
        int total = 0;
        for (ConcurrentLinkedQueue<byte[]> pool : pools) {
            total += pool.size();
        }
        return total;
    }

    public long getPooledBytes() {
        long total = 0L;
        for (int i = 0; i < pools.length; i++) {
            // Cast before multiplying keeps the product in long; a full 256 KB class alone is 64 *
            // 262144 = 16,777,216 bytes.
            total += (long) pools[i].size() * SIZE_CLASSES[i];
        }
        return total;
    }

    /**
     * Drops pooled buffers only; hit, miss and other counters keep their values.
     */
    public void clear() {
        for (ConcurrentLinkedQueue<byte[]> pool : pools) {
            pool.clear();
        }
    }

    public String statsSnapshot() {
        // Locale.ROOT keeps the decimal point in hitRate independent of the default locale.
        return String.format(Locale.ROOT,
                "hits=%d misses=%d hitRate=%.1f%% allocs=%d releases=%d discards=%d pooled=%d (%dB)",
                getHits(), getMisses(), getHitRate() * 100.0, getAllocations(),
                getReleases(), getDiscards(), getPooledCount(), getPooledBytes());
    }

    private static int classIndexFor(int minSize) {
        for (int i = 0; i < SIZE_CLASSES.length; i++) {
            if (SIZE_CLASSES[i] >= minSize) {
                return i;
            }
        }
        return -1;
    }

    private static int exactClassIndexFor(int length) {
        for (int i = 0; i < SIZE_CLASSES.length; i++) {
            if (SIZE_CLASSES[i] == length) {
                return i;
            }
        }
        return -1;
    }

    public static int[] sizeClasses() {
        // Returns a copy so callers cannot alter the shared size table.
        return SIZE_CLASSES.clone();
    }

}
