/*
 * Carries the runtime entity id the client sends when it has finished loading, written and read as
 * a VarLong. The no-argument constructor, which the codec's factory uses, leaves the id at 0 until
 * decode fills it in.
 */
package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.core.util.PacketUtils;
import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;

/**
 * SetLocalPlayerAsInitialized packet.
 * Sent by the client to signal that it has finished loading and rendering.
 */
public class SetLocalPlayerAsInitializedPacket extends BedrockPacket {

    private long runtimeEntityId;

    public SetLocalPlayerAsInitializedPacket() {
        super(BedrockPacketType.SET_LOCAL_PLAYER_AS_INITIALIZED);
    }

    public SetLocalPlayerAsInitializedPacket(long runtimeEntityId) {
        super(BedrockPacketType.SET_LOCAL_PLAYER_AS_INITIALIZED);
        this.runtimeEntityId = runtimeEntityId;
    }

    public long getRuntimeEntityId() {
        return runtimeEntityId;
    }

    public void setRuntimeEntityId(long runtimeEntityId) {
        this.runtimeEntityId = runtimeEntityId;
    }

    @Override
    public void encode(ByteBuf buf) {
        PacketUtils.writeVarLong(buf, runtimeEntityId);
    }

    @Override
    public void decode(ByteBuf buf) {
        this.runtimeEntityId = PacketUtils.readVarLong(buf);
    }

    @Override
    public int getEstimatedSize() {
        // Ten bytes is the most a 64-bit value needs at seven payload bits per VarLong byte (64 /
        // 7 rounded up is 10), so the first allocation can hold any id without growing.
        return 10;
    }
}
