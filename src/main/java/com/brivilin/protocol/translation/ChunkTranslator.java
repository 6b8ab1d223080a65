/*
 * Decodes a buffer of paletted sub-chunk sections into one flat block array per chunk, mapping
 * each section's packed indices through that section's palette. Sections are read in order until
 * subChunkCount is reached or the buffer runs out. A decode error stops at that section and keeps
 * everything decoded before it. Each translated chunk is also appended to a pending list, which
 * callers read by copy and empty with clearPendingChunks.
 */
package com.brivilin.protocol.translation;

import com.brivilin.BRIVILIN;
import com.brivilin.core.util.PacketUtils;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public final class ChunkTranslator {

    /**
     * A section holds 4096 blocks, and the blocks array stores sections back to back at this
     * stride.
     */
    private static final int SECTION_SIZE = 16 * 16 * 16;
    private static final int CHUNK_SIZE = 16;

    public record TranslatedChunk(
        int chunkX,
        int chunkZ,
        int[] blocks,
        BitSet nonEmptySections,
        int subChunkCount,
        long timestamp
    ) {
        /**
         * Out-of-range coordinates give 0. Within a section y runs fastest, then z, then x, as on
         * the wire. For example, (3, 17, 2) is section 1, localY 1, index 4096 + (3*16+2)*16 + 1
         * = 4897.
         */
        public int getBlock(int x, int y, int z) {
            if (x < 0 || x >= CHUNK_SIZE || y < 0 || y >= subChunkCount * CHUNK_SIZE || z < 0 || z >= CHUNK_SIZE) {
                return 0;
            }
            int section = y / CHUNK_SIZE;
            int localY = y % CHUNK_SIZE;
            int index = section * SECTION_SIZE + (x * CHUNK_SIZE + z) * CHUNK_SIZE + localY;
            return index >= 0 && index < blocks.length ? blocks[index] : 0;
        }
    }

    private final List<TranslatedChunk> pendingChunks = new ArrayList<>();
    /**
     * Takes ownership of chunkData and releases it before returning, including after a decode
     * error. Any section left undecoded stays all zero and is absent from nonEmptySections.
     */
    public TranslatedChunk translateChunk(ByteBuf chunkData, int chunkX, int chunkZ, int subChunkCount) {
        int totalBlocks = subChunkCount * SECTION_SIZE;
        int[] blocks = new int[totalBlocks];
        BitSet nonEmptySections = new BitSet(subChunkCount);

        for (int section = 0; section < subChunkCount && chunkData.readableBytes() > 0; section++) {
            try {
                int version = chunkData.readUnsignedByte();
                
                int storageCount;
                // Versions 8 and 9 carry a storage count, and version 1 has one storage with no
                // count. Any other version skips a fixed 6146 bytes and leaves the section zero.
                if (version == 8) {
                    storageCount = chunkData.readUnsignedByte();
                } else if (version == 9) {
                    storageCount = chunkData.readUnsignedByte();
                    // skip the sub-chunk index byte
                    chunkData.skipBytes(1);
                } else if (version == 1) {
                    storageCount = 1;
                } else {
                    storageCount = 1;
                    chunkData.skipBytes(6146);
                    continue;
                }

                // Every storage writes all 4096 slots of the section. A later storage therefore
                // overwrites an earlier one wherever its palette index is in range.
                for (int storage = 0; storage < storageCount && chunkData.readableBytes() > 0; storage++) {
                    int paletteHeader = chunkData.readUnsignedByte();
                    // The low bit of the header is the runtime flag and the upper seven bits are
                    // the width. For example, header 0x09 gives 4 bits per block with the flag
                    // set.
                    int bitsPerBlock = paletteHeader >> 1;

                    boolean isRuntime = (paletteHeader & 1) != 0;

                    if (bitsPerBlock < 1 || bitsPerBlock > 32) {
                        throw new IllegalArgumentException("Invalid bits per block: " + bitsPerBlock);
                    }
                    
                    // Example: at 5 bits a word holds 6 indices, so (4096+5)/6 gives 683 words. At
                    // 4 bits a word holds 8 indices, giving 512 words.
                    int blocksPerWord = 32 / bitsPerBlock;
                    int wordsNeeded = (SECTION_SIZE + blocksPerWord - 1) / blocksPerWord;

                    int[] wordData = new int[wordsNeeded];
                    // If the buffer runs short, the remaining words stay zero and decode as
                    // palette index 0.
                    for (int w = 0; w < wordsNeeded && chunkData.readableBytes() >= 4; w++) {
                        wordData[w] = chunkData.readIntLE();
                    }
                    
                    int paletteSize = PacketUtils.readVarInt(chunkData);
                    // every palette entry takes at least one byte
                    if (paletteSize < 0 || paletteSize > chunkData.readableBytes()) {
                        throw new IllegalArgumentException("Invalid palette size: " + paletteSize);
                    }
                    int[] palette = new int[paletteSize];

                    for (int p = 0; p < paletteSize; p++) {
                        palette[p] = PacketUtils.readVarInt(chunkData);
                    }
                    
                    int shift = 0;
                    int word = 0;      
                    int wordIndex = 0;
                    int mask = (1 << bitsPerBlock) - 1;
                    
                    for (int i = 0; i < SECTION_SIZE; i++) {
                        // This is also how the loop advances words. An index never spans two
                        // words: the bits left in this word are padding, and reading goes on from
                        // the low bits of the next.
                        if (shift + bitsPerBlock > 32) {
                            wordIndex++;
                            shift = 0;
                        }
                        int paletteIndex = (wordData[wordIndex] >>> shift) & mask;
                        shift += bitsPerBlock;
                        // An index past the palette leaves the slot unchanged. It stays zero
                        // unless an earlier storage set it.
                        if (paletteIndex >= 0 && paletteIndex < paletteSize) {
                            blocks[section * SECTION_SIZE + i] = palette[paletteIndex];
                            if (palette[paletteIndex] != 0) {
                                nonEmptySections.set(section);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The break ends the whole section loop, not only this section. The chunk is still
                // built from what was decoded.
                BRIVILIN.getLogger().error("Failed to decode section {} at chunk ({}, {}): {}", 
                    section, chunkX, chunkZ, e.getMessage());
                break;
            }
        }

        TranslatedChunk chunk = new TranslatedChunk(
            chunkX,
            chunkZ,
            blocks,
            nonEmptySections,
            subChunkCount,
            System.currentTimeMillis()
        );

        // The chunk stays in this list until clearPendingChunks is called.
        pendingChunks.add(chunk);
        BRIVILIN.getLogger().info("Chunk ({}, {}) translated: {} sections, {} non-empty, {} blocks total", 
            chunkX, chunkZ, subChunkCount, nonEmptySections.cardinality(), totalBlocks);
        chunkData.release();
        return chunk;
    }

    public List<TranslatedChunk> getPendingChunks() {
        // Returns a copy, so later additions or a clear do not change a list a caller already
        // holds.
        return new ArrayList<>(pendingChunks);
    }

    public void clearPendingChunks() {
        pendingChunks.clear();
    }

    public int getPendingCount() {
        return pendingChunks.size();
    }
}
