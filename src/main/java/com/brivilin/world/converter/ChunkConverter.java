/*
 * Checks that a flat block array has the size of one chunk column, passes each entry through a
 * per-block conversion into a new array of the same length, and wraps the result with the chunk
 * coordinates.
 */
package com.brivilin.world.converter;

import com.brivilin.BRIVILIN;

public final class ChunkConverter {

    private static final int CHUNK_SIZE = 16;
    private static final int CHUNK_HEIGHT = 384;
    private static final int SECTION_COUNT = CHUNK_HEIGHT / 16;

    public ConvertedChunk convert(int[] bedrockBlocks, int chunkX, int chunkZ) {
        // The array must hold exactly 16 × 16 × 384 = 98,304 entries; any other length is logged
        // and answered with null, so callers must check for null.
        if (bedrockBlocks.length != CHUNK_SIZE * CHUNK_SIZE * CHUNK_HEIGHT) {
            BRIVILIN.getLogger().warn("Invalid bedrock chunk data size: " + bedrockBlocks.length);
            return null;
        }

        int[] javaBlocks = new int[bedrockBlocks.length];
        for (int i = 0; i < bedrockBlocks.length; i++) {
            javaBlocks[i] = convertBlockId(bedrockBlocks[i]);
        }

        BRIVILIN.getLogger().debug("Converted chunk at " + chunkX + "," + chunkZ);
        return new ConvertedChunk(chunkX, chunkZ, javaBlocks);
    }

    private int convertBlockId(int bedrockId) {
        return bedrockId;
    }

    public record ConvertedChunk(int chunkX, int chunkZ, int[] blocks) {}
}
