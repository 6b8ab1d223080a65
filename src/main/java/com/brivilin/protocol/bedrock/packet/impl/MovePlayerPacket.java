/*
 * Carries a player movement update: entity id, position, pitch, yaw and head yaw, a mode byte,
 * ground flag, ridden entity id and tick, all little-endian. encode and decode share one field
 * order and both include the two teleport ints only when mode is MODE_TELEPORT, so the mode must
 * be set before encoding.
 */
package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;

/**
 * MovePlayer packet - Player position update.
 */
public class MovePlayerPacket extends BedrockPacket {

    private long runtimeEntityId;
    private float x, y, z;
    private float pitch, yaw, headYaw;
    private int mode;
    private boolean onGround;
    private long ridingRuntimeEntityId;
    private int teleportCause;
    private int teleportItem;
    private long tick;

    /**
     * Values for the mode byte; only MODE_TELEPORT changes the layout.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_RESPAWN = 1;
    public static final int MODE_TELEPORT = 2;
    public static final int MODE_HEAD_ROTATION = 3;

    public MovePlayerPacket() {
        super(BedrockPacketType.MOVE_PLAYER);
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

    public float getPitch() {
        return pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public float getHeadYaw() {
        return headYaw;
    }

    public int getMode() {
        return mode;
    }

    public boolean isOnGround() {
        return onGround;
    }

    @Override
    public void encode(ByteBuf buf) {
        buf.writeLongLE(runtimeEntityId);
        buf.writeFloatLE(x);
        buf.writeFloatLE(y);
        buf.writeFloatLE(z);
        buf.writeFloatLE(pitch);
        buf.writeFloatLE(yaw);
        buf.writeFloatLE(headYaw);
        // writeByte keeps only the low 8 bits, and decode reads them back unsigned, so mode
        // round-trips for 0 to 255.
        buf.writeByte(mode);
        buf.writeBoolean(onGround);
        buf.writeLongLE(ridingRuntimeEntityId);
        // Adds 8 bytes for cause and item, placed between the ridden entity id and the tick.
        if (mode == MODE_TELEPORT) {
            buf.writeIntLE(teleportCause);
            buf.writeIntLE(teleportItem);
        }
        buf.writeLongLE(tick);
    }

    @Override
    public void decode(ByteBuf buf) {
        runtimeEntityId = buf.readLongLE();
        x = buf.readFloatLE();
        y = buf.readFloatLE();
        z = buf.readFloatLE();
        pitch = buf.readFloatLE();
        yaw = buf.readFloatLE();
        headYaw = buf.readFloatLE();
        mode = buf.readUnsignedByte();
        onGround = buf.readBoolean();
        ridingRuntimeEntityId = buf.readLongLE();
        if (mode == MODE_TELEPORT) {
            teleportCause = buf.readIntLE();
            teleportItem = buf.readIntLE();
        }
        tick = buf.readLongLE();
    }

    @Override
    public int getEstimatedSize() {
        // Matches the non-teleport layout exactly: 8 id + 24 floats + 1 mode + 1 ground + 8 riding
        // + 8 tick = 50; teleport mode makes the real body 58.
        return 50;
    }
}
