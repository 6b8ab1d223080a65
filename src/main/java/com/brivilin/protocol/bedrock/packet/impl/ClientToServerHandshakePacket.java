package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;

/**
 * ClientToServerHandshake packet.
 * No data fields.
 */
public class ClientToServerHandshakePacket extends BedrockPacket {

    /**
     * The body is empty in both directions, so on the wire this packet is only the codec's 3-byte
     * header.
     */
    public ClientToServerHandshakePacket() {
        super(BedrockPacketType.CLIENT_TO_SERVER_HANDSHAKE);
    }

    @Override
    public void encode(ByteBuf buf) {
        // No data to encode
    }

    @Override
    public void decode(ByteBuf buf) {
        // No data to decode
    }

    @Override
    public int getEstimatedSize() {
        return 0;
    }
}
