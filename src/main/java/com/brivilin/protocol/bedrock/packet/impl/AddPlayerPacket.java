/*
 * Carries a player spawn: identity (UUID, name, two entity ids) plus position and three rotation
 * angles, written little-endian in a fixed order that encode and decode both follow. Only decode
 * fills the fields, and the getters expose part of them.
 */
package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.core.util.PacketUtils;
import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

/**
 * AddPlayer packet - Spawns a player entity.
 */
public class AddPlayerPacket extends BedrockPacket {

    private UUID uuid;
    private String username;
    private long runtimeEntityId;
    private long uniqueEntityId;
    private float x, y, z;
    private float pitch, yaw, headYaw;

    public AddPlayerPacket() {
        super(BedrockPacketType.ADD_PLAYER);
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public long getRuntimeEntityId() {
        return runtimeEntityId;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    @Override
    public void encode(ByteBuf buf) {
        PacketUtils.writeUUID(buf, uuid);
        PacketUtils.writeString(buf, username);
        buf.writeLongLE(runtimeEntityId);
        buf.writeLongLE(uniqueEntityId);
        // An empty string sits between the entity ids and the position, so the floats after it
        // line up; decode reads and drops the matching string.
        PacketUtils.writeString(buf, ""); // Empty string field
        buf.writeFloatLE(x);
        buf.writeFloatLE(y);
        buf.writeFloatLE(z);
        buf.writeFloatLE(pitch);
        buf.writeFloatLE(yaw);
        buf.writeFloatLE(headYaw);
        // Trailing fields, all written as zero
        buf.writeIntLE(0);
        buf.writeIntLE(0);
        buf.writeShortLE(0);
        buf.writeLongLE(0);
        buf.writeLongLE(0);
    }

    @Override
    public void decode(ByteBuf buf) {
        // Mirrors encode up to headYaw; bytes after it, such as the five zero-valued trailing
        // fields encode adds, are not read here.
        uuid = PacketUtils.readUUID(buf);
        username = PacketUtils.readString(buf);
        runtimeEntityId = buf.readLongLE();
        uniqueEntityId = buf.readLongLE();
        PacketUtils.readString(buf); // String field (discarded)
        x = buf.readFloatLE();
        y = buf.readFloatLE();
        z = buf.readFloatLE();
        pitch = buf.readFloatLE();
        yaw = buf.readFloatLE();
        headYaw = buf.readFloatLE();
    }

    @Override
    public int getEstimatedSize() {
        // A fixed figure that does not grow with the username; the six floats alone take 24 bytes
        // and the two longs 16.
        return 80;
    }
}
