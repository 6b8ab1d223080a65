package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;

/**
 * AvailableCommands packet - Informs client of available commands.
 * The contents are not processed; decoding skips them.
 */
public class AvailableCommandsPacket extends BedrockPacket {

    public AvailableCommandsPacket() {
        super(BedrockPacketType.AVAILABLE_COMMANDS);
    }

    /**
     * Encodes an empty body, so the 4-byte estimate is only spare capacity.
     */
    @Override
    public void encode(ByteBuf buf) {
        // Nothing is written
    }

    @Override
    public void decode(ByteBuf buf) {
        // Skip - we don't process commands
        // Consumes every remaining byte, so the body ends cleanly whatever it holds.
        buf.skipBytes(buf.readableBytes());
    }

    @Override
    public int getEstimatedSize() {
        return 4;
    }
}
