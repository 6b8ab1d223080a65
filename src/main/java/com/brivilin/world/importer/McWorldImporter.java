/*
 * Unpacks a .mcworld archive, read as a zip, into a folder under saves/ and hands that folder to
 * BedrockWorldImporter for validation. importWorld checks the extension and existence, derives
 * outputPath from the file name, calls extractMcWorld, records whether level.dat and db/ landed,
 * and merges both messages. outputPath is instance state set by importWorld and read by
 * extractMcWorld, so extraction must follow that assignment; it stays as the last target for
 * getOutputPath.
 */
package com.brivilin.world.importer;

import com.brivilin.BRIVILIN;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class McWorldImporter {
    private static final String LEVEL_DAT = "level.dat";

    private Path outputPath;

    public record ImportResult(boolean success, String message) {}

    public ImportResult importWorld(Path mcworldFile) {
        // The suffix test is case-sensitive and runs before the existence check, so
        // "World.MCWORLD" is rejected even when the file exists.
        if (!mcworldFile.toString().endsWith(".mcworld")) {
            return new ImportResult(false, "File must have .mcworld extension");
        }

        if (!Files.exists(mcworldFile)) {
            return new ImportResult(false, "File not found: " + mcworldFile);
        }

        // replace removes every occurrence, so "a.mcworld.mcworld" becomes "a", giving
        // saves/bedrock_imported_a resolved against the working directory.
        String worldName = mcworldFile.getFileName().toString()
            .replace(".mcworld", "");
        outputPath = Path.of("saves", "bedrock_imported_" + worldName).toAbsolutePath().normalize();

        try {
            Files.createDirectories(outputPath);
            // Extract every entry: level.dat, the db/ LevelDB dir and any
            // behavior/resource packs.
            int extracted = extractMcWorld(mcworldFile);

            boolean hasLevelDat = Files.exists(outputPath.resolve(LEVEL_DAT));
            boolean hasDb = Files.isDirectory(outputPath.resolve("db"));

            // Delegate to BedrockWorldImporter, which validates the save
            // structure and probes the biome/structure converters; its
            // message is appended to the result.
            BedrockWorldImporter saveImporter = new BedrockWorldImporter();
            // The nested result's success flag is not consulted: this method reports success once
            // extraction completes, and a failed validation shows up only as its message appended
            // at the end.
            var conversion = saveImporter.importBedrockSave(outputPath);
            String message = "Extracted " + extracted + " entries to "
                + outputPath + " (level.dat: " + (hasLevelDat ? "yes" : "no")
                + ", LevelDB db/: " + (hasDb ? "yes" : "no") + "). "
                + conversion.message();

            BRIVILIN.getLogger().info("Imported .mcworld: {} -> {}", mcworldFile, outputPath);
            return new ImportResult(true, message);
        } catch (IOException e) {
            BRIVILIN.getLogger().error("Failed to import .mcworld", e);
            return new ImportResult(false, "Import failed: " + e.getMessage());
        }
    }

    /**
     * Extracts the whole .mcworld archive into outputPath, preserving the
     * nested layout. Guards against zip-slip by resolving each entry then
     * verifying it stays under outputPath. Returns the number of files written.
     */
    private int extractMcWorld(Path mcworldFile) throws IOException {
        Path out = outputPath;
        int count = 0;
        try (ZipFile zipFile = new ZipFile(mcworldFile.toFile())) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                Path entryPath = out.resolve(entry.getName()).normalize();
                // Path.startsWith compares whole name elements, so an entry "../x" normalizes to
                // saves/x and is skipped, and "../bedrock_imported_ax/f" is skipped too even
                // though its text starts with the target's.
                if (!entryPath.startsWith(out)) {
                    // Reject path traversal (zip-slip) entries.
                    BRIVILIN.getLogger().warn("Skipping zip entry outside target: {}", entry.getName());
                    continue;
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(entryPath);
                } else {
                    Files.createDirectories(entryPath.getParent());
                    try (InputStream in = zipFile.getInputStream(entry)) {
                        // Files.copy with no options does not overwrite, so importing the same
                        // world twice throws FileAlreadyExistsException, which importWorld reports
                        // as a failed import.
                        Files.copy(in, entryPath);
                    }
                    // Only files are counted; directory entries are created but left out of the
                    // returned total.
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Null until importWorld has passed its extension and existence checks.
     */
    public Path getOutputPath() { return outputPath; }
}
