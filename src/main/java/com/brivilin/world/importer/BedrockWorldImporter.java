/*
 * Checks that a directory looks like a Bedrock save backed by LevelDB and reports what it found as
 * text, without reading chunk contents. importBedrockSave validates the directory and its db/
 * subfolder, counts .ldb and .log files through countFiles, logs the layout, then probes the biome
 * and structure converters with fixed inputs and folds their output into the message. Each
 * converter is created once per importer and kept for its lifetime.
 */
package com.brivilin.world.importer;

import com.brivilin.BRIVILIN;
import com.brivilin.world.converter.BiomeConverter;
import com.brivilin.world.converter.ChunkConverter;
import com.brivilin.world.converter.StructureConverter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

public final class BedrockWorldImporter {
    private final BiomeConverter biomeConverter = new BiomeConverter();
    private final StructureConverter structureConverter = new StructureConverter();
    private final ChunkConverter chunkConverter = new ChunkConverter();

    /**
     * success is false only for a bad save directory, a missing db/ or a caught exception; a save
     * whose LevelDB layout reads "incomplete" still reports true, with the detail in message.
     */
    public record ImportResult(boolean success, String message) {}

    public ImportResult importBedrockSave(Path bedrockSaveDir) {
        if (!Files.exists(bedrockSaveDir) || !Files.isDirectory(bedrockSaveDir)) {
            return new ImportResult(false, "Invalid Bedrock save directory");
        }

        try {
            Path dbPath = bedrockSaveDir.resolve("db");
            // Only existence is checked; if db is a plain file, Files.list in countFiles throws
            // and countFiles turns that into zero counts rather than a failure.
            if (!Files.exists(dbPath)) {
                return new ImportResult(false, "No db/ directory found in Bedrock save");
            }

            // Verify LevelDB structure
            long ldbFiles = countFiles(dbPath, ".ldb");
            long logFiles = countFiles(dbPath, ".log");
            boolean hasCurrent = Files.exists(dbPath.resolve("CURRENT"));

            BRIVILIN.getLogger().info("Importing Bedrock world from: {}", bedrockSaveDir);
            BRIVILIN.getLogger().info("LevelDB layout: CURRENT={}, {} .ldb files, {} .log files",
                hasCurrent, ldbFiles, logFiles);

            // Chunk data is not decoded here: the save structure is validated
            // and the limitation is reported in the result message.
            StringBuilder message = new StringBuilder();
            // "ok" needs either a CURRENT file or at least one .ldb; a db/ holding only two .log
            // files reports "incomplete, 0 chunk files" yet the result is still a success.
            message.append("Bedrock save validated (LevelDB: ")
                .append(hasCurrent || ldbFiles > 0 ? "ok" : "incomplete")
                .append(", ").append(ldbFiles).append(" chunk files). ");
            // Probe the other converters and include their output in the message.
            String biomeSample = biomeConverter.convert("overworld");
            String structureSample = structureConverter.convert("village");
            message.append("Biome converter: ").append(biomeSample)
                .append(", structure converter: ").append(structureSample)
                .append(". ");
            // The branch depends on .ldb files alone, so a .log-only save takes the "No chunk data
            // found." path.
            if (ldbFiles > 0) {
                message.append("Chunk decoding not yet implemented: blocks/biomes ")
                    .append("inside .ldb files are NOT converted (documented limitation).");
            } else {
                message.append("No chunk data found.");
            }

            return new ImportResult(true, message.toString());

        } catch (Exception e) {
            // Catching Exception also covers unchecked failures thrown by the converter probes,
            // turning them into a failed result carrying the exception message.
            BRIVILIN.getLogger().error("Failed to import Bedrock world", e);
            return new ImportResult(false, "Import failed: " + e.getMessage());
        }
    }

    private static long countFiles(Path dir, String suffix) {
        try (Stream<Path> stream = Files.list(dir)) {
            // Matching is on the file name only and is case-sensitive, so "000005.LDB" is not
            // counted; an IOException from listing yields 0 instead of propagating.
            return stream.filter(p -> p.getFileName().toString().endsWith(suffix)).count();
        } catch (IOException e) {
            return 0;
        }
    }

    public ChunkConverter getChunkConverter() { return chunkConverter; }
    public BiomeConverter getBiomeConverter() { return biomeConverter; }
}
