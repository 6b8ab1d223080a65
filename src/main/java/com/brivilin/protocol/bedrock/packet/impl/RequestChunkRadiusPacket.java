/*
 * Holds a single chunk radius sent by the client and moves it to and from a buffer as a VarInt.
 * The radius defaults to 8 when the packet is built without an argument. decode overwrites the
 * field, so a packet created by the codec's factory reports the value read from the wire rather
 * than the default.
 */
package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.core.util.PacketUtils;
import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;

/**
 * RequestChunkRadius packet.
 * Client to Server packet requesting a desired chunk radius.
 */
public class RequestChunkRadiusPacket extends BedrockPacket {

    public static final int DEFAULT_RADIUS = 8;

    private int radius = DEFAULT_RADIUS;

    public RequestChunkRadiusPacket() {
        super(BedrockPacketType.REQUEST_CHUNK_RADIUS);
    }

    public RequestChunkRadiusPacket(int radius) {
        super(BedrockPacketType.REQUEST_CHUNK_RADIUS);
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public void encode(ByteBuf buf) {
        // Chunk radius (VarInt)
        PacketUtils.writeVarInt(buf, radius);
    }

    @Override
    public void decode(ByteBuf buf) {
        // Chunk radius (VarInt)
        radius = PacketUtils.readVarInt(buf);
    }

    @Override
    public int getEstimatedSize() {
        // The codec uses this only to size its first buffer allocation; a radius of 8 takes one
        // VarInt byte, and a longer encoding still fits because the buffer grows.
        return 4;
    }
}
