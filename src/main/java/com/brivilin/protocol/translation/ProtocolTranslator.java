/*
 * Holds a source and target protocol pair, along with one packet codec and one each of the entity,
 * item, block and chunk translators. All of these are created in the constructor and exposed
 * through getters. Encoding and decoding pass straight to the codec. translatePacket checks for
 * null and returns the same packet it was given.
 */
package com.brivilin.protocol.translation;

import com.brivilin.protocol.bedrock.BedrockProtocol;
import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketCodec;

import io.netty.buffer.ByteBuf;

import java.util.Objects;

public final class ProtocolTranslator {

    private final BedrockProtocol sourceProtocol;
    private final BedrockProtocol targetProtocol;
    private final BedrockPacketCodec codec;
    private final EntityTranslator entityTranslator;
    private final ItemTranslator itemTranslator;
    private final BlockTranslator blockTranslator;
    private final ChunkTranslator chunkTranslator;

    public ProtocolTranslator(BedrockProtocol sourceProtocol, BedrockProtocol targetProtocol) {
        // Both protocols are required. A null argument makes the constructor throw
        // NullPointerException with these messages, so the object is never built half-valid.
        this.sourceProtocol = Objects.requireNonNull(sourceProtocol, "sourceProtocol cannot be null");
        this.targetProtocol = Objects.requireNonNull(targetProtocol, "targetProtocol cannot be null");
        this.codec = new BedrockPacketCodec();
        this.entityTranslator = new EntityTranslator();
        this.itemTranslator = new ItemTranslator();
        this.blockTranslator = new BlockTranslator();
        this.chunkTranslator = new ChunkTranslator();
    }

    public BedrockProtocol getSourceProtocol() {
        return sourceProtocol;
    }

    public BedrockProtocol getTargetProtocol() {
        return targetProtocol;
    }

    public EntityTranslator getEntityTranslator() {
        return entityTranslator;
    }

    public ItemTranslator getItemTranslator() {
        return itemTranslator;
    }

    public BlockTranslator getBlockTranslator() {
        return blockTranslator;
    }

    public ChunkTranslator getChunkTranslator() {
        // Every call returns the same ChunkTranslator instance, so its pending list is shared by
        // all callers of this translator.
        return chunkTranslator;
    }

    public BedrockPacket translatePacket(BedrockPacket packet) {
        Objects.requireNonNull(packet, "packet cannot be null");
        return packet;
    }

    public ByteBuf encodeBedrockPacket(BedrockPacket packet) {
        return codec.encode(packet);
    }

    public BedrockPacket decodeBedrockPacket(ByteBuf buf) {
        return codec.decode(buf);
    }
}
