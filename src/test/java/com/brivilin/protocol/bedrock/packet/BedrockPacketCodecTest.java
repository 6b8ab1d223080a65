package com.brivilin.protocol.bedrock.packet;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.Unpooled;

import org.junit.jupiter.api.Test;

class BedrockPacketCodecTest {

    @Test
    void unknownIdDecodesToNull() {
        BedrockPacketCodec codec = new BedrockPacketCodec();
        assertNull(codec.decode(Unpooled.wrappedBuffer(new byte[] {(byte) 0xFF, 0, 0, 1, 2})));
        assertNull(codec.decode(Unpooled.wrappedBuffer(new byte[] {0x0D, 0, 0})), "a gap in the numbering");
        assertEquals(BedrockPacketType.SET_LOCAL_PLAYER_AS_INITIALIZED,
                codec.decode(Unpooled.wrappedBuffer(new byte[] {0x71, 0, 0, 5})).getType());
    }
}
