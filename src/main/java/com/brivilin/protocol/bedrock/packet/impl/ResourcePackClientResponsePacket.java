/*
 * Carries the client's answer to offered packs: a status byte and a varint-counted list of pack id
 * strings, read and written in that order.
 */
package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.core.util.PacketUtils;
import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

/**
 * ResourcePackClientResponse packet - Client's response to resource pack offers.
 */
public class ResourcePackClientResponsePacket extends BedrockPacket {

    private int status;
    /**
     * getPackIds returns this list itself, so callers edit the packet's contents directly.
     */
    private final List<String> packIds = new ArrayList<>();

    // Status codes
    public static final int REFUSED = 1;
    /**
     * status defaults to 0, which none of these constants use, until setStatus or decode assigns
     * it.
     */
    public static final int SEND_PACKS = 2;
    public static final int HAVE_ALL_PACKS = 3;
    public static final int COMPLETED = 4;

    public ResourcePackClientResponsePacket() {
        super(BedrockPacketType.RESOURCE_PACK_CLIENT_RESPONSE);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getPackIds() {
        return packIds;
    }

    public void addPackId(String packId) {
        packIds.add(packId);
    }

    @Override
    public void encode(ByteBuf buf) {
        buf.writeByte(status);
        PacketUtils.writeVarInt(buf, packIds.size());
        for (String id : packIds) {
            PacketUtils.writeString(buf, id);
        }
    }

    @Override
    public void decode(ByteBuf buf) {
        status = buf.readUnsignedByte();
        int count = PacketUtils.readVarInt(buf);
        // Appends to any ids already present rather than replacing them; a zero or negative count
        // adds none.
        for (int i = 0; i < count; i++) {
            packIds.add(PacketUtils.readString(buf));
        }
    }

    @Override
    public int getEstimatedSize() {
        // Roughly 3 header bytes plus 40 per id; two ids give 83.
        return 3 + (packIds.size() * 40);
    }
}
