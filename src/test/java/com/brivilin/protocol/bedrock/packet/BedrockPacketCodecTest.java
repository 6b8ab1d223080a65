/*
 * Checks that the Bedrock packet codec maps a leading id byte to a packet type, or to null when
 * the byte names none. It also checks that a StartGame packet built by hand and decoded survives a
 * second pass through encode and decode with its level id intact.
 */
package com.brivilin.protocol.bedrock.packet;

import static org.junit.jupiter.api.Assertions.*;

import com.brivilin.core.util.PacketUtils;
import com.brivilin.protocol.bedrock.packet.impl.StartGamePacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.junit.jupiter.api.Test;

class BedrockPacketCodecTest {

    @Test
    void unknownIdDecodesToNull() {
        BedrockPacketCodec codec = new BedrockPacketCodec();
        // Neither 0xFF nor 0x0D names a packet type, so decode gives null whatever bytes follow.
        // 0x71 does name one and yields SetLocalPlayerAsInitialized.
        assertNull(codec.decode(Unpooled.wrappedBuffer(new byte[] {(byte) 0xFF, 0, 0, 1, 2})));
        assertNull(codec.decode(Unpooled.wrappedBuffer(new byte[] {0x0D, 0, 0})), "a gap in the numbering");
        assertEquals(BedrockPacketType.SET_LOCAL_PLAYER_AS_INITIALIZED,
                codec.decode(Unpooled.wrappedBuffer(new byte[] {0x71, 0, 0, 5})).getType());
    }

    @Test
    void startGameSurvivesItsOwnEncode() {
        BedrockPacketCodec codec = new BedrockPacketCodec();
        // header, then every field up to the level id zero (empty strings are a zero length)
        ByteBuf wire = Unpooled.buffer().writeByte(BedrockPacketType.START_GAME.getId()).writeZero(2 + 98);
        PacketUtils.writeString(wire, "level");
        PacketUtils.writeString(wire, "World");
        // These zero bytes fill the fields after the two strings, so that the decoder reads
        // exactly to the end of the buffer.
        wire.writeZero(1 + 2 + 4 + 4 + 1 + 5 * 4); // template id, 2 flags, tick, enchant seed, biome data, 5 ints
        StartGamePacket decoded = (StartGamePacket) codec.decode(wire);
        assertEquals("World", decoded.getWorldName());
        // Decoding the encoder's output again checks that encode writes the id and every field the
        // decoder reads, in the same order.
        BedrockPacket again = codec.decode(codec.encode(decoded));
        assertNotNull(again, "decoding what encode wrote");
        assertEquals("level", ((StartGamePacket) again).getLevelId());
    }
}
