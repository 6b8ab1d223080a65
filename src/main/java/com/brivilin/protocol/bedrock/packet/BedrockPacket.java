package com.brivilin.protocol.bedrock.packet;

import io.netty.buffer.ByteBuf;

import java.util.Objects;

/**
 * Abstract base class for all Bedrock protocol packets.
 */
public abstract class BedrockPacket {

    /**
     * Never null, because the constructor rejects null. The codec writes this type's ID as the
     * first header byte.
     */
    private final BedrockPacketType type;
    /**
     * Both sub-client IDs default to 0. The codec writes each as one byte, so only 0 to 255
     * survive a round trip.
     */
    private int senderSubClientId;
    private int receiverSubClientId;

    protected BedrockPacket(BedrockPacketType type) {
        this.type = Objects.requireNonNull(type, "type cannot be null");
        this.senderSubClientId = 0;
        this.receiverSubClientId = 0;
    }

    public BedrockPacketType getType() {
        return type;
    }

    public int getSenderSubClientId() {
        return senderSubClientId;
    }

    public void setSenderSubClientId(int senderSubClientId) {
        this.senderSubClientId = senderSubClientId;
    }

    public int getReceiverSubClientId() {
        return receiverSubClientId;
    }

    public void setReceiverSubClientId(int receiverSubClientId) {
        this.receiverSubClientId = receiverSubClientId;
    }

    /**
     * Encodes this packet's body data to the buffer.
     * Note: Packet ID and sub-client IDs are handled by BedrockPacketCodec.
     *
     * @param buf the buffer to write to
     */
    public abstract void encode(ByteBuf buf);

    /**
     * Decodes this packet's body data from the buffer.
     * Note: Packet ID and sub-client IDs are handled by BedrockPacketCodec.
     *
     * @param buf the buffer to read from
     */
    public abstract void decode(ByteBuf buf);

    /**
     * Returns the estimated size of the encoded packet in bytes.
     * Used for buffer pre-allocation.
     *
     * @return Estimated size in bytes
     */
    public abstract int getEstimatedSize();
}
