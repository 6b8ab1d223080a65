package com.brivilin.protocol.translation;

import static org.junit.jupiter.api.Assertions.*;

import com.brivilin.core.util.PacketUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.junit.jupiter.api.Test;

class ChunkTranslatorTest {

    @Test
    void paletteSubChunkMapsPackedIndicesToPaletteValues() {
        // one version-8 sub-chunk, one storage of 4 bits per block (8 per little-endian word)
        int[] words = new int[512];
        words[0] = 1;                       // block 0 (x0 y0 z0) -> palette[1]
        int index = (3 * 16 + 2) * 16 + 1;  // x3 y1 z2: y runs fastest, then z, then x
        words[index / 8] |= 2 << (index % 8 * 4);
        ByteBuf data = Unpooled.buffer().writeByte(8).writeByte(1).writeByte(4 << 1 | 1);
        for (int w : words) data.writeIntLE(w);
        PacketUtils.writeVarInt(data, 3);
        for (int runtimeId : new int[] {0, 7, 300}) PacketUtils.writeVarInt(data, runtimeId);

        ChunkTranslator translator = new ChunkTranslator();
        ChunkTranslator.TranslatedChunk chunk = translator.translateChunk(data, 2, -3, 1);
        assertEquals(7, chunk.getBlock(0, 0, 0));
        assertEquals(300, chunk.getBlock(3, 1, 2));
        assertEquals(0, chunk.getBlock(1, 0, 0));
        assertEquals(0, chunk.getBlock(3, 16, 2), "above the last sub-chunk");
        assertEquals("{0}", chunk.nonEmptySections().toString());
        assertEquals(1, translator.getPendingCount());
    }

    @Test
    void fiveBitIndicesNeverSpanTwoWords() {
        // 6 indices per word, the top 2 bits padding: block 6 (x0 y6 z0) is the first of word 1
        int[] words = new int[683];
        words[0] = 3 << 30;                 // padding only
        words[1] = 1;
        ByteBuf data = Unpooled.buffer().writeByte(8).writeByte(1).writeByte(5 << 1 | 1);
        for (int w : words) data.writeIntLE(w);
        PacketUtils.writeVarInt(data, 2);
        for (int runtimeId : new int[] {0, 9}) PacketUtils.writeVarInt(data, runtimeId);

        ChunkTranslator.TranslatedChunk chunk = new ChunkTranslator().translateChunk(data, 0, 0, 1);
        assertEquals(0, chunk.getBlock(0, 5, 0));
        assertEquals(9, chunk.getBlock(0, 6, 0));
    }
}
