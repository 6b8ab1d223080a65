/*
 * Describes a single block change at a position. encode writes x, y, z and the block runtime id as
 * PacketUtils VarInts, then flags and layer as 4-byte little-endian ints, and decode reads them
 * back in the same order.
 */
package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.core.util.PacketUtils;
import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;

public class UpdateBlockPacket extends BedrockPacket {
    
    
    private int x, y, z;
    private int blockRuntimeId;
    private int flags; 
    private int layer; 
    
    
    /**
     * The flags are bit values, and FLAG_ALL is FLAG_NEIGHBORS | FLAG_NETWORK, which is 1 | 2 = 3.
     */
    public static final int FLAG_NONE = 0;
    public static final int FLAG_NEIGHBORS = 1;
    public static final int FLAG_NETWORK = 2;
    public static final int FLAG_ALL = FLAG_NEIGHBORS | FLAG_NETWORK;
    
    
    /**
     * Layer constants go out through the layer field as a full 4-byte int, not as a VarInt.
     */
    public static final int LAYER_NORMAL = 0;
    public static final int LAYER_LIQUID = 1;
    
    public UpdateBlockPacket() {
        super(BedrockPacketType.UPDATE_BLOCK);
    }
    
    public int getX() { return x; }
    
    public int getY() { return y; }
    
    public int getZ() { return z; }
    
    public int getBlockRuntimeId() { return blockRuntimeId; }
    
    public int getFlags() { return flags; }
    
    public int getLayer() { return layer; }
    
    @Override
    public void encode(ByteBuf buf) {
        PacketUtils.writeVarInt(buf, x);
        PacketUtils.writeVarInt(buf, y);
        PacketUtils.writeVarInt(buf, z);
        
        PacketUtils.writeVarInt(buf, blockRuntimeId);
        buf.writeIntLE(flags);
        buf.writeIntLE(layer);
    }
    
    @Override
    public void decode(ByteBuf buf) {
        x = PacketUtils.readVarInt(buf);
        y = PacketUtils.readVarInt(buf);
        z = PacketUtils.readVarInt(buf);
        
        blockRuntimeId = PacketUtils.readVarInt(buf);
        flags = buf.readIntLE();
        layer = buf.readIntLE();
    }
    
    @Override
    public int getEstimatedSize() {
        // Returns a fixed estimate. The two int fields alone take 8 bytes, and the rest depends on
        // how PacketUtils sizes the four VarInts.
        return 16;
    }
}
