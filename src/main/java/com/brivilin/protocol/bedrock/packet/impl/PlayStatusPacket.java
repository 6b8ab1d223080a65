/*
 * Carries a single status code that decode reads back exactly as encode writes it: four
 * little-endian bytes, which is also the size getEstimatedSize reports.
 */
package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;

/**
 * PlayStatus packet: one little-endian int32 status (0 login success, 1/2 outdated client/server,
 * 3 player spawn, 6 edition mismatch, 7 server full).
 */
public class PlayStatusPacket extends BedrockPacket {

    private int status;

    public PlayStatusPacket() {
        super(BedrockPacketType.PLAY_STATUS);
    }

    /**
     * Chains to the no-argument constructor so the packet type is set before the status is stored.
     */
    public PlayStatusPacket(int status) {
        this();
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void encode(ByteBuf buf) {
        // Little-endian order puts status 3 on the wire as 03 00 00 00.
        buf.writeIntLE(status);
    }

    @Override
    public void decode(ByteBuf buf) {
        status = buf.readIntLE();
    }

    @Override
    public int getEstimatedSize() {
        return 4;
    }
}
