package com.brivilin.core.util;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Wire helpers shared by the Bedrock packets. VarInts and VarLongs are unsigned LEB128 of the
 * two's-complement value (7 bits per byte, low group first), so a negative int takes five bytes.
 * Strings and byte arrays carry a VarInt length; a UUID is its two halves as little-endian longs.
 */
public final class PacketUtils {

    private PacketUtils() {}

    public static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    public static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            int b = buf.readUnsignedByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException("VarInt longer than 5 bytes");
    }

    public static void writeVarLong(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
    }

    public static long readVarLong(ByteBuf buf) {
        long value = 0;
        for (int shift = 0; shift < 70; shift += 7) {
            int b = buf.readUnsignedByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException("VarLong longer than 10 bytes");
    }

    public static void writeString(ByteBuf buf, String value) {
        writeByteArray(buf, value.getBytes(StandardCharsets.UTF_8));
    }

    public static String readString(ByteBuf buf) {
        return new String(readByteArray(buf), StandardCharsets.UTF_8);
    }

    public static void writeByteArray(ByteBuf buf, byte[] data) {
        writeVarInt(buf, data.length);
        buf.writeBytes(data);
    }

    /** Rejects a negative length or one beyond the readable bytes before allocating. */
    public static byte[] readByteArray(ByteBuf buf) {
        int length = readVarInt(buf);
        if (length < 0 || length > buf.readableBytes()) {
            throw new IndexOutOfBoundsException("Invalid array length: " + length);
        }
        byte[] data = new byte[length];
        buf.readBytes(data);
        return data;
    }

    public static void writeUUID(ByteBuf buf, UUID uuid) {
        buf.writeLongLE(uuid.getMostSignificantBits());
        buf.writeLongLE(uuid.getLeastSignificantBits());
    }

    public static UUID readUUID(ByteBuf buf) {
        return new UUID(buf.readLongLE(), buf.readLongLE());
    }

    /** Copies the readable bytes; the buffer's reader index does not move. */
    public static byte[] toByteArray(ByteBuf buf) {
        byte[] data = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), data);
        return data;
    }
}
