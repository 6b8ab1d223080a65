/*
 * Round-trips values through PacketUtils on one Netty ByteBuf. Each write is read back by its
 * matching read in the same order, and edge values must come back equal with nothing left unread.
 * A second test pins the encoded size of VarInts and VarLongs, and checks that a byte array whose
 * length prefix claims more bytes than are present is rejected.
 */
package com.brivilin.core.util;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class PacketUtilsTest {

    @Test
    void everyReadMirrorsItsWriteAtEdgeValues() {
        ByteBuf buf = Unpooled.buffer();
        // 127 and 128 sit on either side of the one-byte limit of seven payload bits, and negative
        // values take the full width.
        int[] ints = {0, 127, 128, Integer.MAX_VALUE, -1, Integer.MIN_VALUE};
        long[] longs = {0, 127, 128, Long.MAX_VALUE, -1, Long.MIN_VALUE};
        UUID uuid = new UUID(0x0123456789abcdefL, -1L);
        for (int v : ints) PacketUtils.writeVarInt(buf, v);
        for (long v : longs) PacketUtils.writeVarLong(buf, v);
        PacketUtils.writeString(buf, "");
        // Mixes two-byte, three-byte and four-byte UTF-8 characters, one of them outside the Basic
        // Multilingual Plane.
        PacketUtils.writeString(buf, "Grüße ✓ 🌍");
        PacketUtils.writeByteArray(buf, new byte[] {0, (byte) 0xFF});
        PacketUtils.writeUUID(buf, uuid);

        byte[] copy = PacketUtils.toByteArray(buf);
        assertEquals(buf.readableBytes(), copy.length, "toByteArray leaves the buffer readable");
        for (int v : ints) assertEquals(v, PacketUtils.readVarInt(buf));
        for (long v : longs) assertEquals(v, PacketUtils.readVarLong(buf));
        assertEquals("", PacketUtils.readString(buf));
        assertEquals("Grüße ✓ 🌍", PacketUtils.readString(buf));
        assertArrayEquals(new byte[] {0, (byte) 0xFF}, PacketUtils.readByteArray(buf));
        assertEquals(uuid, PacketUtils.readUUID(buf));
        assertFalse(buf.isReadable());
    }

    @Test
    void varIntsTakeSevenBitsPerByteAndNegativesTheFullWidth() {
        // Worked: 127 fits seven bits in one byte, 128 needs two, 16383 = 2^14 - 1 is the last
        // two-byte value and 16384 needs three; -1 has all 32 bits set, so ceil(32 / 7) = 5 bytes,
        // and a long -1 takes ceil(64 / 7) = 10.
        int[][] sizes = {{0, 1}, {127, 1}, {128, 2}, {16383, 2}, {16384, 3}, {-1, 5}};
        for (int[] s : sizes) {
            ByteBuf buf = Unpooled.buffer();
            PacketUtils.writeVarInt(buf, s[0]);
            assertEquals(s[1], buf.readableBytes(), "bytes for " + s[0]);
        }
        ByteBuf buf = Unpooled.buffer();
        PacketUtils.writeVarLong(buf, -1L);
        assertEquals(10, buf.readableBytes());
        // The prefix 5 claims five bytes but only two follow, so the read must throw instead of
        // returning a short array.
        assertThrows(IndexOutOfBoundsException.class,
                () -> PacketUtils.readByteArray(Unpooled.wrappedBuffer(new byte[] {5, 1, 2})));
    }
}
