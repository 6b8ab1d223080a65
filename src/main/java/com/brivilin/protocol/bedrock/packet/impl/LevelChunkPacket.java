/*
 * Carries one chunk column: its X and Z, a sub-chunk count, an optional list of cache blob ids,
 * then whatever bytes remain as opaque chunk data. decode copies those trailing bytes into its own
 * buffer, and encode appends them after the header.
 */
package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.core.util.PacketUtils;
import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * LevelChunk packet - Sends chunk data to client.
 * Chunk data is carried as raw bytes and passed through unchanged.
 */
public class LevelChunkPacket extends BedrockPacket {

    private int chunkX;
    private int chunkZ;
    private int subChunkCount;
    private boolean cacheEnabled;
    private long[] cacheBlobs;
    private ByteBuf chunkData;

    public LevelChunkPacket() {
        super(BedrockPacketType.LEVEL_CHUNK);
    }

    public int getChunkX() {
        return chunkX;
    }

    public int getChunkZ() {
        return chunkZ;
    }

    public int getSubChunkCount() {
        return subChunkCount;
    }

    public ByteBuf getChunkData() {
        return chunkData;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    @Override
    public void encode(ByteBuf buf) {
        buf.writeIntLE(chunkX);
        buf.writeIntLE(chunkZ);
        PacketUtils.writeVarInt(buf, subChunkCount);
        buf.writeBoolean(cacheEnabled);
        if (cacheEnabled && cacheBlobs != null) {
            PacketUtils.writeVarInt(buf, cacheBlobs.length);
            for (long blob : cacheBlobs) {
                buf.writeLongLE(blob);
            }
        }
        if (chunkData != null) {
            // writeBytes drains chunkData's readable bytes by moving its reader index, so
            // getEstimatedSize should be called before encode.
            buf.writeBytes(chunkData);
        }
    }

    @Override
    public void decode(ByteBuf buf) {
        chunkX = buf.readIntLE();
        chunkZ = buf.readIntLE();
        subChunkCount = PacketUtils.readVarInt(buf);
        cacheEnabled = buf.readBoolean();
        if (cacheEnabled) {
            int blobCount = PacketUtils.readVarInt(buf);
            // Each blob takes 8 bytes, so the count cannot exceed what is left: with 20 readable
            // bytes at most 2 blobs pass, and a negative count from the varint is rejected before
            // the array is allocated.
            if (blobCount < 0 || blobCount > buf.readableBytes() / Long.BYTES) {
                throw new IndexOutOfBoundsException("Invalid cache blob count: " + blobCount);
            }
            cacheBlobs = new long[blobCount];
            for (int i = 0; i < blobCount; i++) {
                cacheBlobs[i] = buf.readLongLE();
            }
        }
        // Rest is chunk data
        chunkData = Unpooled.buffer(buf.readableBytes());
        buf.readBytes(chunkData, buf.readableBytes());
    }

    @Override
    public int getEstimatedSize() {
        return 16 + (chunkData != null ? chunkData.readableBytes() : 0);
    }
}
