/*
 * Queues outbound payloads in arrival order and, on flush, packs them into batch arrays in which
 * each payload is preceded by its unsigned LEB128 length. Callers add packets with addPacket,
 * check isFull or shouldFlush against a System.nanoTime clock, then call flush or flushTo. flush
 * drains the whole queue, splits it into groups bounded both by maxBatchBytes (prefixes included)
 * and by maxPacketsPerBatch, and encodes each group through a MemoryPool.INSTANCE buffer before
 * copying it into an exactly sized array. lastFlushNanos is shared by flush and shouldFlush and
 * drives the time-based trigger; the atomic counters only feed the statistics getters.
 */
package com.brivilin.perf;

import com.brivilin.BRIVILIN;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Coalesces many small outbound packet payloads into larger batch payloads
 * before handing the batches to callers.
 * <p>
 * Each packet inside a batch is framed with an unsigned LEB128 length prefix.
 */
public final class PacketBatcher {

    /**
     * 1 << 19 is 524,288 bytes, and the default flush interval of 50,000,000 ns is 50 ms.
     */
    public static final int DEFAULT_MAX_BATCH_BYTES = 1 << 19;
    public static final int DEFAULT_MAX_PACKETS_PER_BATCH = 256;
    public static final long DEFAULT_FLUSH_INTERVAL_NANOS = 50_000_000L;

    private final ArrayDeque<byte[]> queue = new ArrayDeque<>();

    private final int maxBatchBytes;
    private final int maxPacketsPerBatch;

    private final AtomicLong packetsQueued = new AtomicLong();
    private final AtomicLong batchesEmitted = new AtomicLong();
    private final AtomicLong packetsEmitted = new AtomicLong();
    private final AtomicLong flushes = new AtomicLong();
    /**
     * High-water mark of the queue length, raised only in addPacket and never lowered, not even by
     * clear.
     */
    private volatile int maxObservedQueueDepth;

    private volatile long flushIntervalNanos = DEFAULT_FLUSH_INTERVAL_NANOS;
    /**
     * Starts at construction time, so the first time-based flush becomes due one interval after
     * the batcher is created; every flush call resets it, including one on an empty queue.
     */
    private long lastFlushNanos = System.nanoTime();

    public PacketBatcher() {
        this(DEFAULT_MAX_BATCH_BYTES, DEFAULT_MAX_PACKETS_PER_BATCH);
    }

    public PacketBatcher(int maxBatchBytes, int maxPacketsPerBatch) {
        if (maxBatchBytes <= 0 || maxPacketsPerBatch <= 0) {
            throw new IllegalArgumentException(
                    "maxBatchBytes/maxPacketsPerBatch must be positive: " + maxBatchBytes + "/" + maxPacketsPerBatch);
        }
        this.maxBatchBytes = maxBatchBytes;
        this.maxPacketsPerBatch = maxPacketsPerBatch;
    }

    public void initialize() {
        BRIVILIN.getLogger().info(
                "Packet batcher initialized (max {} bytes, {} packets/batch, {}ms flush interval)",
                maxBatchBytes, maxPacketsPerBatch, flushIntervalNanos / 1_000_000L);
    }

    /**
     * Queues a packet payload for batching. The payload is referenced, not
     * copied; do not mutate after submission.
     *
     * @param payload raw packet payload (without a length prefix)
     * @return {@code true} if the queue is now at capacity and caller should
     *         flush before adding more packets
     */
    public boolean addPacket(byte[] payload) {
        Objects.requireNonNull(payload, "payload cannot be null");
        queue.add(payload);
        packetsQueued.incrementAndGet();
        // Compares against the size just after adding, so the mark counts the packet submitted in
        // this call.
        if (queue.size() > maxObservedQueueDepth) {
            maxObservedQueueDepth = queue.size();
        }
        return isFull();
    }

    public boolean isFull() {
        // The byte side sums raw payload lengths without the LEB128 prefixes that flush adds;
        // reaching either limit makes this true.
        return queuedBytes() >= maxBatchBytes
                || queue.size() >= maxPacketsPerBatch;
    }

    public boolean shouldFlush(long nowNanos) {
        // An empty queue is never due, however much time has passed.
        if (queue.isEmpty()) {
            return false;
        }
        if (isFull()) {
            return true;
        }
        // With the 50 ms default, a last flush at t and a call at t + 60 ms gives true.
        return nowNanos - lastFlushNanos >= flushIntervalNanos;
    }

    /**
     * Drains the queue and returns one or more batch payloads. Always
     * returns at least one non-empty batch when the queue had work.
     */
    public List<byte[]> flush() {
        List<byte[]> batches = new ArrayList<>();
        // No groups and no counter updates, but the interval timer still restarts.
        if (queue.isEmpty()) {
            lastFlushNanos = System.nanoTime();
            return batches;
        }

        // Partition the queue into size-bounded groups first so we can size
        // each output buffer exactly (no copies-of-copies).
        List<List<byte[]>> groups = new ArrayList<>();
        List<byte[]> currentGroup = new ArrayList<>();
        long currentBytes = 0L;

        while (!queue.isEmpty()) {
            byte[] packet = queue.poll();
            // A 200-byte payload needs a 2-byte prefix (200 > 127), so it takes 202 bytes in the
            // batch.
            long framedSize = (long) packet.length + leb128Size(packet.length);

            // A group is closed only if it already holds something, so a single packet larger than
            // maxBatchBytes still gets a group of its own; with a limit of 100, framed sizes 60
            // and 50 end up in two groups.
            if (!currentGroup.isEmpty() && currentBytes + framedSize > maxBatchBytes) {
                groups.add(currentGroup);
                currentGroup = new ArrayList<>();
                currentBytes = 0L;
            }

            currentGroup.add(packet);
            currentBytes += framedSize;

            // The count limit closes a group right after the packet that fills it.
            if (currentGroup.size() >= maxPacketsPerBatch) {
                groups.add(currentGroup);
                currentGroup = new ArrayList<>();
                currentBytes = 0L;
            }
        }
        // Adds the trailing partial group.
        if (!currentGroup.isEmpty()) {
            groups.add(currentGroup);
        }

        for (List<byte[]> group : groups) {
            long groupBytes = 0L;
            for (byte[] p : group) {
                groupBytes += (long) p.length + leb128Size(p.length);
            }

            // A long sum of framed sizes can pass the int range; each packet is then emitted as
            // its own one-packet batch.
            if (groupBytes > Integer.MAX_VALUE) {
                // Group too large for a single array — emit each packet on its own.
                for (byte[] p : group) {
                    batches.add(wrapSingle(p));
                }
                continue;
            }

            int totalLength = (int) groupBytes;
            // The pool may return a larger array (rounded up to a size class), so only the first
            // totalLength bytes are written and copied out, and the caller never receives the
            // pooled array.
            byte[] buffer = MemoryPool.INSTANCE.borrow(totalLength);
            int offset = 0;
            for (byte[] p : group) {
                // writeLeb128 returns the offset just past the prefix, where the payload bytes go.
                offset = writeLeb128(buffer, offset, p.length);
                System.arraycopy(p, 0, buffer, offset, p.length);
                offset += p.length;
            }

            byte[] result = new byte[totalLength];
            System.arraycopy(buffer, 0, result, 0, totalLength);
            MemoryPool.INSTANCE.release(buffer);
            batches.add(result);
        }

        packetsEmitted.addAndGet(countPackets(groups));
        batchesEmitted.addAndGet(batches.size());
        flushes.incrementAndGet();
        lastFlushNanos = System.nanoTime();
        return batches;
    }

    /**
     * Drains the queue and streams each batch to the supplied consumer.
     */
    public void flushTo(BatchSender sender) {
        Objects.requireNonNull(sender, "sender cannot be null");
        // Batches reach the sender in the same order flush produced them.
        for (byte[] batch : flush()) {
            sender.send(batch);
        }
    }

    public int queuedPackets() {
        return queue.size();
    }

    public int queuedBytes() {
        int total = 0;
        for (byte[] p : queue) {
            total += p.length;
        }
        return total;
    }

    public long getPacketsQueuedTotal() {
        return packetsQueued.get();
    }

    public long getBatchesEmitted() {
        return batchesEmitted.get();
    }

    public long getPacketsEmitted() {
        return packetsEmitted.get();
    }

    public long getFlushes() {
        return flushes.get();
    }

    public int getMaxObservedQueueDepth() {
        return maxObservedQueueDepth;
    }

    public double getAveragePacketsPerBatch() {
        long batches = batchesEmitted.get();
        return batches == 0L ? 0.0 : (double) packetsEmitted.get() / batches;
    }

    public void setFlushIntervalNanos(long flushIntervalNanos) {
        if (flushIntervalNanos <= 0L) {
            throw new IllegalArgumentException("flushIntervalNanos must be positive");
        }
        this.flushIntervalNanos = flushIntervalNanos;
    }

    /**
     * Drops queued packets and resets only packetsQueued; the other counters, the depth mark and
     * the flush timer keep their values.
     */
    public void clear() {
        queue.clear();
        packetsQueued.set(0L);
    }

    /**
     * Same framing as a one-packet batch: prefix, then payload, copied out of a pooled buffer.
     */
    private byte[] wrapSingle(byte[] packet) {
        int total = packet.length + leb128Size(packet.length);
        byte[] buffer = MemoryPool.INSTANCE.borrow(total);
        int offset = writeLeb128(buffer, 0, packet.length);
        System.arraycopy(packet, 0, buffer, offset, packet.length);
        byte[] result = new byte[total];
        System.arraycopy(buffer, 0, result, 0, total);
        MemoryPool.INSTANCE.release(buffer);
        return result;
    }

    private static int countPackets(List<List<byte[]>> groups) {
        int total = 0;
        for (List<byte[]> group : groups) {
            total += group.size();
        }
        return total;
    }

    /**
     * Number of bytes used by an unsigned LEB128 encoding of {@code value}.
     */
    static int leb128Size(int value) {
        // Counts 7-bit groups: 127 needs 1 byte, 128 (128 >>> 7 = 1) needs 2, and 16384 needs 3.
        if (value < 0) {
            throw new IllegalArgumentException("negative length: " + value);
        }
        int size = 1;
        int remaining = value >>> 7;
        while (remaining != 0) {
            size++;
            remaining >>>= 7;
        }
        return size;
    }

    /**
     * Writes the low 7 bits first and sets the high bit on every byte except the last, so 300
     * becomes 0xAC 0x02; returns the offset after the last byte written.
     */
    private static int writeLeb128(byte[] buffer, int offset, int value) {
        int v = value;
        while (true) {
            int b = v & 0x7F;
            v >>>= 7;
            if (v != 0) {
                b |= 0x80;
            }
            buffer[offset++] = (byte) b;
            if (v == 0) {
                break;
            }
        }
        return offset;
    }

    /**
     * Receives each finished batch from flushTo, one call per batch.
     */
    public interface BatchSender {
        void send(byte[] batchPayload);
    }

}
