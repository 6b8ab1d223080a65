/*
 * Handles one peer's RakNet traffic over a Netty datagram channel. Outgoing data is encrypted when
 * a crypto object is set and enabled, then sent either as one frame or as fragments, and each
 * frame is written into its own datagram with 24-bit counters. Incoming frames are parsed by
 * reliability id, fragments are buffered by split id until complete, then decrypted, and each
 * listener receives a copy. The atomic counters are shared by every send path, and the split
 * buffer map is guarded by a lock on itself.
 */
package com.brivilin.protocol.bedrock.raknet;

import com.brivilin.BRIVILIN;
import com.brivilin.protocol.bedrock.crypto.BedrockCrypto;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.socket.DatagramPacket;

import java.net.InetSocketAddress;
import java.util.BitSet;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manages a single RakNet session.
 * Handles frame serialization, packet ordering and splits.
 */
public final class RakNetSession {

    private final Channel channel;
    private final InetSocketAddress address;
    /**
     * Clamped in the constructor, so every size calculation below works within the configured
     * bounds.
     */
    private final int mtu;

    // Sequence counters (24-bit)
    private final AtomicInteger sendSeqNumber = new AtomicInteger(0);
    private final AtomicInteger recvSeqNumber = new AtomicInteger(0);
    /**
     * Shared by the split and single-frame paths, so message indices rise across both kinds of
     * send.
     */
    private final AtomicInteger reliableMsgIndex = new AtomicInteger(0);
    /**
     * A split message takes one order index that all its fragments share, while a single frame
     * takes its own.
     */
    private final AtomicInteger orderIndex = new AtomicInteger(0);
    private final AtomicInteger fragmentIndex = new AtomicInteger(0);

    // Received packets
    private final BitSet receivedSequences = new BitSet(2048);

    // Listeners for received packets
    private final CopyOnWriteArrayList<PacketReceivedListener> listeners = new CopyOnWriteArrayList<>();

    private volatile boolean connected = false;
    private BedrockCrypto crypto;
    /**
     * Increments once per split message and is written as 16 bits, so ids above 65535 wrap on the
     * wire.
     */
    private int splitPacketId = 0;

    // Buffered split packets (waiting for every fragment)
    private final ConcurrentHashMap<Integer, SplitPacket> splitBuffers = new ConcurrentHashMap<>();
    private static final int MAX_SPLIT_PARTS = RakNetConstants.MAX_SPLIT_COUNT;

    public RakNetSession(Channel channel, InetSocketAddress address, int mtu) {
        this.channel = Objects.requireNonNull(channel, "channel");
        this.address = Objects.requireNonNull(address, "address");
        // Requests outside the range are pulled to the nearest bound rather than rejected.
        this.mtu = Math.max(RakNetConstants.MIN_MTU, Math.min(RakNetConstants.MAX_MTU, mtu));
        this.connected = true;
    }

    public void setCrypto(BedrockCrypto crypto) { this.crypto = crypto; }
    public BedrockCrypto getCrypto() { return crypto; }
    public Channel getChannel() { return channel; }
    public InetSocketAddress getAddress() { return address; }
    public int getMtu() { return mtu; }
    /**
     * Both conditions are needed: the flag is set at construction, but the channel can close
     * underneath it.
     */
    public boolean isConnected() { return connected && channel.isActive(); }

    public void addListener(PacketReceivedListener listener) { listeners.add(listener); }
    public void removeListener(PacketReceivedListener listener) { listeners.remove(listener); }

    /**
     * Sends an encapsulated packet.
     * If it is too large, it is split into fragments automatically.
     */
    public void sendEncapsulated(ByteBuf data) {
        // Data passed while the channel is inactive is dropped without an error.
        if (!channel.isActive()) return;

        // Encrypt when enabled
        ByteBuf payload = (crypto != null && crypto.isEnabled())
                ? crypto.encrypt(toByteArray(data))
                : data;

        // The decision uses the payload after encryption, which is what actually goes on the wire.
        int frameSize = payload.readableBytes() + 64; // overhead estimate
        // With an MTU of 1400, payloads up to 1236 bytes give 1300, which is not above 1300, so
        // they go as one frame; 1237 bytes splits.
        boolean needsSplit = frameSize > mtu - 100;

        if (needsSplit) {
            sendSplit(payload, RakNetReliability.RELIABLE_ORDERED, 0);
        } else {
            sendFrame(payload, 0, 0, 0, -1, 0, 0);
        }
    }

    private void sendSplit(ByteBuf data, RakNetReliability reliability, int orderChannel) {
        // With an MTU of 1400 each fragment holds 1272 bytes, and a 3000-byte payload gives
        // (3000+1271)/1272 = 3 fragments of 1272, 1272 and 456.
        int maxFragmentSize = mtu - 100 - 28; // leave room for headers
        int fragmentCount = (data.readableBytes() + maxFragmentSize - 1) / maxFragmentSize;
        int orderIdx     = orderIndex.getAndIncrement();
        int splitId      = splitPacketId++;

        for (int i = 0; i < fragmentCount; i++) {
            int size = Math.min(maxFragmentSize, data.readableBytes());
            ByteBuf fragment = data.readBytes(size);
            // Only reliable modes consume a message index; other modes send 0 and leave the
            // counter untouched.
            int msgIdx = reliability.isReliable() ? reliableMsgIndex.getAndIncrement() : 0;
            int seq = sendSeqNumber.getAndIncrement();
            // Every fragment carries the message's shared order index here instead of a sequence
            // counter.
            int seqIdx = (reliability.isSequenced() || reliability.isOrdered()) ? orderIdx : 0;

            sendRawFrame(seq, fragment, reliability.getId(), 1,
                    msgIdx, seqIdx, orderIdx, orderChannel,
                    splitId, i, fragmentCount);
            // readBytes returns a new buffer with its own reference count, and sendRawFrame has
            // already copied it into the frame.
            fragment.release();
        }
    }

    /**
     * Draws fresh sequence, message and order numbers from the counters and sends one unsplit
     * frame, using the order number for both the sequence and order slots.
     */
    private void sendFrame(ByteBuf payload, int orderChannel, int seqIdx,
                            int orderIdx, int msgIdx, int splitId, int partCount) {
        int seq     = sendSeqNumber.getAndIncrement();
        int msg     = reliableMsgIndex.getAndIncrement();
        int order   = orderIndex.getAndIncrement();
        sendRawFrame(seq, payload, RakNetReliability.RELIABLE_ORDERED.getId(), 0, msg, order, order, orderChannel, -1, -1, -1);
    }

    private void sendRawFrame(int seq, ByteBuf payload, int reliability, int hasSplit,
                               int msgIdx, int seqIdx, int orderIdx, int orderChannel,
                               int splitId, int partIndex, int partCount) {
        // The initial capacity is only a hint; the buffer grows for larger payloads.
        ByteBuf frame = Unpooled.buffer(256);

        // Frame Set Flag
        frame.writeByte(132);
        // Sequence Number (24-bit LE)
        frame.writeByte(seq & 0xFF);
        // Only the low 24 bits are written, so the value on the wire wraps after 16,777,215 while
        // the counter keeps rising.
        frame.writeByte((seq >> 8) & 0xFF);
        frame.writeByte((seq >> 16) & 0xFF);

        // Frame Header Flags
        int flags = (reliability & 0x07) << 5;
        // For example, reliability 3 gives 3<<5 = 0x60, and with the split bit 0x70.
        if (hasSplit != 0) flags |= 0x10;
        frame.writeByte(flags);

        // Payload Bit Length (16-bit BE)
        frame.writeShort(payload.readableBytes() * 8);

        // Reliability headers
        if ((reliability >= 2 && reliability <= 4) || reliability == 6 || reliability == 7) {
            // Reliable Frame Index (24-bit LE)
            frame.writeMediumLE(msgIdx);
        }

        // Which optional fields appear depends only on the reliability id, and handleFrame tests
        // the same ids in the same order, so both sides stay aligned.
        if (reliability == 1 || reliability == 4) {
            // Sequence Index (24-bit LE)
            frame.writeMediumLE(seqIdx);
        }

        if (reliability == 1 || reliability == 3 || reliability == 4 || reliability == 7) {
            // Order Index (24-bit LE) + Order Channel
            frame.writeMediumLE(orderIdx);
            frame.writeByte(orderChannel & 0xFF);
        }

        // Split headers
        if (hasSplit != 0) {
            // Split fields are big-endian, in the same order handleFrame reads them.
            frame.writeInt(partCount);
            // Only the low 16 bits go out, matching the unsigned short the receiver reads.
            frame.writeShort(splitId);   // compound ID
            frame.writeInt(partIndex);
        }

        frame.writeBytes(payload);
        // The datagram takes ownership of the frame buffer when it is written.
        channel.writeAndFlush(new DatagramPacket(frame, address));
    }

    // ═══════════════════════════════════════════════
    // RECEIVING
    // ═══════════════════════════════════════════════

    public void handleFrame(ByteBuf buf, int flags, int length) {
        // The caller must have consumed the flags byte and the bit length already, because reading
        // continues directly with the optional headers and `length` is a byte count.
        int reliability = (flags >> 5) & 0x07;
        boolean hasSplit = (flags & 0x10) != 0;

        int msgIdx  = -1;
        int seqIdx  = -1;
        int orderIdx = -1;
        int orderChannel = -1;

        // Reliability headers
        if ((reliability >= 2 && reliability <= 4) || reliability == 6 || reliability == 7) {
            msgIdx = buf.readMediumLE();
        }
        if (reliability == 1 || reliability == 4) {
            seqIdx = buf.readMediumLE();
        }
        if (reliability == 1 || reliability == 3 || reliability == 4 || reliability == 7) {
            orderIdx  = buf.readMediumLE();
            orderChannel = buf.readUnsignedByte();
        }

        // Split headers
        int splitId = -1;
        int partCount = -1;
        int partIndex = -1;
        if (hasSplit) {
            partCount  = buf.readInt();
            splitId    = buf.readUnsignedShort();
            partIndex  = buf.readInt();
        }

        // Creates a separate buffer, so buf's reader index moves past this frame's payload.
        ByteBuf packetData = buf.readBytes(length);

        if (hasSplit) {
            packetData = reassemble(splitId, partCount, partIndex, packetData);
            // Decryption runs only on the reassembled whole, mirroring the send side, which
            // encrypts before splitting.
            if (packetData == null) return; // waiting for more fragments
        }

        // Decrypt when enabled
        if (crypto != null && crypto.isEnabled()) {
            byte[] raw = new byte[packetData.readableBytes()];
            packetData.readBytes(raw);
            ByteBuf decrypted = crypto.decrypt(raw);
            // The ciphertext buffer is released once its bytes have been copied out.
            packetData.release();
            packetData = decrypted;
        }

        // Notify the listeners
        // Each listener gets its own copy, which it then owns. A listener that throws is logged
        // and does not stop the others. The original is released once, after the loop.
        for (PacketReceivedListener listener : listeners) {
            try {
                listener.onPacketReceived(packetData.copy());
            } catch (Exception e) {
                BRIVILIN.getLogger().error("Packet listener error", e);
            }
        }
        packetData.release();
    }

    // ── Reassemble fragments ──────────────────────

    private ByteBuf reassemble(int splitId, int partCount, int partIndex, ByteBuf part) {
        // A part count above the limit or an out-of-range index bypasses buffering, and the
        // fragment is delivered as though it were a complete packet.
        if (partCount <= 0 || partCount > MAX_SPLIT_PARTS || partIndex < 0 || partIndex >= partCount) {
            return part; // invalid split — accept as a normal packet
        }
        synchronized (splitBuffers) {
            // This limits how many split ids can be pending at once; a new id arriving at the
            // limit discards every incomplete message.
            if (!splitBuffers.containsKey(splitId) && splitBuffers.size() >= MAX_SPLIT_PARTS) {
                for (SplitPacket stale : splitBuffers.values()) stale.releaseParts();
                splitBuffers.clear();
            }
            SplitPacket split = splitBuffers.computeIfAbsent(splitId, id -> new SplitPacket(partCount));
            // If a later fragment declares a different count, the earlier fragments are dropped
            // and collection restarts under the new count.
            if (split.partCount != partCount) {
                split.releaseParts();
                split.partCount = partCount;
            }
            ByteBuf previous = split.parts.put(partIndex, part);
            // A repeated index replaces the earlier copy, which is released so that duplicates do
            // not leak or inflate the count.
            if (previous != null && previous != part) previous.release();
            // Indices were checked to lie in 0..partCount-1, so a full map means one buffer for
            // each index.
            if (split.parts.size() < partCount) return null;

            // Every fragment has arrived — reassemble
            splitBuffers.remove(splitId);
            // totalSize never returns less than 1, so the initial capacity is always positive even
            // when all parts are empty.
            ByteBuf full = Unpooled.buffer(split.totalSize());
            for (int i = 0; i < partCount; i++) {
                ByteBuf p = split.parts.get(i);
                if (p == null) {
                    full.release();
                    return null; // fragments missing
                }
                full.writeBytes(p);
                // Parts are released after copying. The split was removed above, so the stale
                // cleanup cannot release them a second time.
                p.release();
            }
            return full;
        }
    }

    // ACK/NACK: not implemented
    public void handleAck(int seq)  { }
    public void handleNack(int seq) { }

    @FunctionalInterface
    public interface PacketReceivedListener {
        void onPacketReceived(ByteBuf packet);
    }

    /**
     * Uses getBytes, so the caller's reader index is unchanged.
     */
    private static byte[] toByteArray(ByteBuf buf) {
        byte[] data = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), data);
        return data;
    }

    // Internal structure for split packets
    private static final class SplitPacket {
        /**
         * Keyed by part index; reassembly reads the entries in ascending order of that key.
         */
        private final ConcurrentHashMap<Integer, ByteBuf> parts = new ConcurrentHashMap<>();
        private int partCount;

        SplitPacket(int partCount) {
            this.partCount = partCount;
        }

        int totalSize() {
            int size = 0;
            for (ByteBuf p : parts.values()) size += p.readableBytes();
            return Math.max(size, 1);
        }

        void releaseParts() {
            for (ByteBuf p : parts.values()) p.release();
            parts.clear();
        }
    }
}
