/*
 * Carries a single time value: encode writes it as a 4-byte little-endian int and decode reads it
 * back, so the estimated size is exactly 4.
 */
package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;

public class SetTimePacket extends BedrockPacket {
    
    
    private int time;
    
    public SetTimePacket() {
        super(BedrockPacketType.SET_TIME);
    }
    
    public int getTime() { return time; }
    
    @Override
    public void encode(ByteBuf buf) {
        buf.writeIntLE(time);
    }
    
    @Override
    public void decode(ByteBuf buf) {
        time = buf.readIntLE();
    }
    
    @Override
    public int getEstimatedSize() { return 4; }
}
