/*
 * Converts a Bedrock resource pack, given as a zip file or a folder, into a Java resource pack
 * folder, and returns counts and warnings in a TranslationResult. translate runs fixed steps in
 * order: pack metadata, icon, textures, blocks.json, geometry files, sounds, then a text report.
 * The texture step loads terrain and item texture definitions into the shared TextureMapper, and
 * the block step then reads terrain mappings from it, so textures must run first. A zip source is
 * unpacked into a temporary directory that is deleted in a finally block, even when a step throws.
 */
package com.brivilin.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brivilin.BRIVILIN;
import com.brivilin.account.HeroAccountClient;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Orchestrates translation of a Bedrock {@code .mcpack} (or extracted pack
 * folder) into a Java resource pack directory.
 *
 * <p>Pipeline:</p>
 * <ol>
 *   <li>Resolve the pack root (handles both {@code .mcpack} zips and extracted
 *       folders that may be nested in a single directory level).</li>
 *   <li>Parse {@code terrain_texture.json} / {@code item_texture.json} into a
 *       {@link TextureMapper}.</li>
 *   <li>Copy/rename every texture PNG and write flipbook {@code .mcmeta} files
 *       for animated textures.</li>
 *   <li>Translate {@code blocks.json} into Java block models, blockstates and
 *       item models via {@link ModelTranslator}.</li>
 *   <li>Translate geometry definitions into Java models.</li>
 *   <li>Map {@code sounds.json} (copying sound files) into Java's sound index.</li>
 *   <li>Generate {@code pack.mcmeta} and a translation report.</li>
 * </ol>
 */
public final class BedrockPackTranslator {

    /** Default Java {@code pack_format} written into translated packs. */
    public static final int DEFAULT_PACK_FORMAT = 69;

    /** Lowest Java pack_format accepted. */
    private static final int MIN_SUPPORTED_PACK_FORMAT = 22;

    /**
     * Target format written into pack.mcmeta and the report. The constructor clamps it so it is
     * never below MIN_SUPPORTED_PACK_FORMAT.
     */
    private final int packFormat;

    /** Aggregated outcome of a translation run. */
    public static final class TranslationResult {

        private final List<String> warnings = new ArrayList<>();
        private int filesWritten;
        private int texturesTranslated;
        private int modelsTranslated;
        private int soundsTranslated;

        /**
         * Returns the live list, not a copy, so warnings added later show up in it.
         */
        public List<String> getWarnings() { return warnings; }

        public int getFilesWritten() { return filesWritten; }

        public int getTexturesTranslated() { return texturesTranslated; }

        public int getModelsTranslated() { return modelsTranslated; }

        public int getSoundsTranslated() { return soundsTranslated; }

        void addWarning(String warning) {
            warnings.add(warning);
        }

        /**
         * Gives one line such as "files=12 textures=8 models=3 sounds=2 warnings=1", which is used
         * by both the log message and the report.
         */
        public String summary() {
            return "files=" + filesWritten + " textures=" + texturesTranslated
                    + " models=" + modelsTranslated + " sounds=" + soundsTranslated
                    + " warnings=" + warnings.size();
        }
    }

    /**
     * These mappers belong to the instance and are reused by every translate call on it, so state
     * they keep between calls carries over.
     */
    private final TextureMapper textureMapper = new TextureMapper();
    private final ModelTranslator modelTranslator = new ModelTranslator();
    private final SoundMapper soundMapper = new SoundMapper();

    public BedrockPackTranslator() {
        this(DEFAULT_PACK_FORMAT);
    }

    public BedrockPackTranslator(int packFormat) {
        // Requests below the minimum are raised to it: 15 becomes 22, while 69 stays 69.
        this.packFormat = Math.max(MIN_SUPPORTED_PACK_FORMAT, packFormat);
    }

    public TextureMapper getTextureMapper() { return textureMapper; }

    public ModelTranslator getModelTranslator() { return modelTranslator; }

    public SoundMapper getSoundMapper() { return soundMapper; }

    /**
     * Translates {@code sourcePack} (a {@code .mcpack} zip or an extracted pack
     * folder) into {@code outputRoot} (a Java resource pack directory).
     *
     * @param sourcePack    the Bedrock pack file or folder
     * @param outputRoot    the destination Java resource pack folder
     * @param namespace     the Java namespace for translated assets
     * @return the translation outcome
     * @throws IOException if the source pack cannot be read or output written
     */
    public TranslationResult translate(Path sourcePack, Path outputRoot, String namespace) throws IOException {
        // Fails before any temp directory or output is created. A missing or null source is the
        // only case rejected here.
        TranslationResult result = new TranslationResult();
        if (sourcePack == null || !Files.exists(sourcePack)) {
            throw new IOException("Bedrock pack source does not exist: " + sourcePack);
        }
        namespace = sanitizeNamespace(namespace);

        // A folder source is used as the pack root directly. A regular file is treated as a zip,
        // and its root is looked up after extraction.
        Path packRoot = sourcePack;
        Path extractDir = null;
        try {
            if (Files.isRegularFile(sourcePack)) {
                extractDir = Files.createTempDirectory("brivilin-mcpack-");
                extractZip(sourcePack, extractDir);
                packRoot = findPackRoot(extractDir);
            }

            // The output root is created here because writePackMeta writes into it directly,
            // without creating parents.
            Files.createDirectories(outputRoot);

            // 1. pack.mcmeta (carry the manifest name over)
            JsonObject manifest = readManifest(packRoot);
            writePackMeta(manifest, outputRoot, result);

            // 2. pack.png
            copyPackIcon(packRoot, outputRoot, result);

            // 3. textures (+ flipbook mcmeta)
            translateTextures(packRoot, outputRoot, namespace, result);

            // 4. blocks.json -> block models, blockstates, item models
            translateBlocks(packRoot, outputRoot, namespace, result);

            // 5. geometry files -> generic models
            translateGeometryModels(packRoot, outputRoot, namespace, result);

            // 6. sounds.json + sound files
            translateSounds(packRoot, outputRoot, namespace, result);

            // 7. report
            writeReport(outputRoot, result);

            // Reached only when every step succeeded; a step that throws skips the log and the
            // report call below.
            BRIVILIN.getLogger().info("BedrockPackTranslator: translation finished ({})", result.summary());
        } finally {
            if (extractDir != null) {
                deleteRecursive(extractDir);
            }
        }
        // Runs after the temp directory is removed and only on success, because any IOException
        // leaves the method from the finally block.
        HeroAccountClient.report("resource_pack_converted");
        return result;
    }

    /**
     * A missing manifest or one that fails to parse becomes an empty object, so pack metadata
     * falls back to the default description instead of failing the run.
     */
    private JsonObject readManifest(Path packRoot) throws IOException {
        Path manifest = packRoot.resolve("manifest.json");
        if (!Files.exists(manifest)) {
            BRIVILIN.getLogger().warn("BedrockPackTranslator: no manifest.json; using defaults");
            return new JsonObject();
        }
        try {
            return JsonParser.parseString(Files.readString(manifest, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            BRIVILIN.getLogger().warn("BedrockPackTranslator: unreadable manifest.json: {}", e.getMessage());
            return new JsonObject();
        }
    }

    private void writePackMeta(JsonObject manifest, Path outputRoot, TranslationResult result) throws IOException {
        String description = "Translated from Bedrock by J2B MC";
        // The manifest's header.name is used only when both keys exist; e.g. a name "Cool Pack"
        // gives "Cool Pack (Bedrock -> Java via J2B MC)".
        if (manifest.has("header") && manifest.getAsJsonObject("header").has("name")) {
            description = manifest.getAsJsonObject("header").get("name").getAsString()
                    + " (Bedrock -> Java via J2B MC)";
        }
        JsonObject pack = new JsonObject();
        pack.addProperty("pack_format", packFormat);
        // The supported range runs from the fixed minimum up to the chosen format, e.g. 22 to 69
        // with the default.
        JsonObject supported = new JsonObject();
        supported.addProperty("min_inclusive", MIN_SUPPORTED_PACK_FORMAT);
        supported.addProperty("max_inclusive", packFormat);
        pack.add("supported_formats", supported);
        pack.addProperty("description", description);
        JsonObject root = new JsonObject();
        root.add("pack", pack);
        Files.writeString(outputRoot.resolve("pack.mcmeta"), root.toString(), StandardCharsets.UTF_8);
        result.filesWritten++;
    }

    /**
     * The icon is optional; without pack_icon.png the file counter is left unchanged.
     */
    private void copyPackIcon(Path packRoot, Path outputRoot, TranslationResult result) throws IOException {
        Path icon = packRoot.resolve("pack_icon.png");
        if (Files.exists(icon)) {
            Files.copy(icon, outputRoot.resolve("pack.png"), StandardCopyOption.REPLACE_EXISTING);
            result.filesWritten++;
        }
    }

    private void translateTextures(Path packRoot, Path outputRoot, String namespace, TranslationResult result)
            throws IOException {
        // Definitions are loaded before the PNGs are walked, because the flipbook lookup below and
        // the later block step depend on them; the boolean tells terrain from item definitions.
        Path assetsDir = outputRoot.resolve("assets").resolve(namespace);
        Path terrainJson = packRoot.resolve("textures").resolve("terrain_texture.json");
        if (Files.exists(terrainJson)) {
            textureMapper.loadTextureDefinitions(terrainJson, true);
        }
        Path itemJson = packRoot.resolve("textures").resolve("item_texture.json");
        if (Files.exists(itemJson)) {
            textureMapper.loadTextureDefinitions(itemJson, false);
        }

        Path texturesDir = packRoot.resolve("textures");
        if (!Files.isDirectory(texturesDir)) {
            return;
        }
        // Every PNG under textures is copied, whether or not a definition file names it. The
        // file-name check is lowercased, so ".PNG" also matches.
        try (Stream<Path> files = Files.walk(texturesDir)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
                if (Files.isDirectory(file) || !name.endsWith(".png")) {
                    continue;
                }
                // Backslashes are turned into forward slashes so Windows paths match the
                // forward-slash keys used by the mapper.
                String relative = "textures/" + texturesDir.relativize(file).toString().replace('\\', '/');
                Path javaFile = assetsDir.resolve(TextureMapper.toJavaTextureFilePath(relative));
                TextureMapper.copyTexture(file, javaFile);
                result.texturesTranslated++;
                result.filesWritten++;

                // The flipbook key is the path relative to the textures folder without its
                // extension, e.g. textures/blocks/water.png gives "blocks/water". A meta file is
                // counted only when writeFlipbookMeta reports it was written.
                TextureMapper.Flipbook flipbook = textureMapper.getFlipbook(stripExtension(texturesDir.relativize(file)
                        .toString().replace('\\', '/')));
                if (flipbook != null && TextureMapper.writeFlipbookMeta(javaFile, flipbook)) {
                    result.filesWritten++;
                }
            }
        }
    }

    private void translateBlocks(Path packRoot, Path outputRoot, String namespace, TranslationResult result)
            throws IOException {
        Path blocksJson = packRoot.resolve("blocks.json");
        if (!Files.exists(blocksJson)) {
            return;
        }
        // A blocks.json that does not parse becomes a warning and skips only this step, so later
        // steps still run.
        JsonObject blocks;
        try {
            blocks = JsonParser.parseString(Files.readString(blocksJson, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            result.addWarning("blocks.json unreadable: " + e.getMessage());
            return;
        }
        Path assetsDir = outputRoot.resolve("assets").resolve(namespace);
        for (Map.Entry<String, JsonElement> entry : blocks.entrySet()) {
            if (!entry.getValue().isJsonObject()) {
                continue;
            }
            JsonObject definition = entry.getValue().getAsJsonObject();
            if (!definition.has("textures")) {
                continue;
            }
            JsonElement textures = definition.get("textures");
            String textureName = null;
            // Only two forms give a texture: a plain string, or an object with an "all" key.
            // Per-face or other layouts skip the block silently.
            if (textures.isJsonPrimitive()) {
                textureName = textures.getAsString();
            } else if (textures.isJsonObject() && definition.getAsJsonObject("textures").has("all")) {
                textureName = definition.getAsJsonObject("textures").get("all").getAsString();
            }
            if (textureName == null) {
                continue;
            }
            // Only the part after the first colon is kept, e.g. "minecraft:stone" becomes "stone".
            String blockName = stripNamespace(entry.getKey());
            // Each output path must stay inside its folder: a key such as "../evil" resolves to
            // models/evil.json, which leaves models/block, so the block is skipped with a warning
            // before any file is written.
            Path blockModelFile = resolveInside(assetsDir.resolve("models/block"), blockName + ".json");
            Path blockstateFile = resolveInside(assetsDir.resolve("blockstates"), blockName + ".json");
            Path itemModelFile = resolveInside(assetsDir.resolve("models/item"), blockName + ".json");
            if (blockModelFile == null || blockstateFile == null || itemModelFile == null) {
                result.addWarning("block " + entry.getKey() + " skipped: invalid block name");
                continue;
            }
            String javaTextureRef = textureMapper.mapTerrainTexture(textureName);

            // Each block writes three files (model, blockstate, item model) but counts as a single
            // translated model.
            JsonObject blockModel = modelTranslator.translateBlockModel(blockName, javaTextureRef);
            modelTranslator.writeModel(blockModelFile, blockModel);
            result.modelsTranslated++;
            result.filesWritten++;

            // The blockstate and the item model both point at the block model path
            // "namespace:block/name" written above.
            JsonObject blockstate = modelTranslator.translateBlockstate(blockName, namespace + ":block/" + blockName);
            modelTranslator.writeModel(blockstateFile, blockstate);
            result.filesWritten++;

            JsonObject itemModel = modelTranslator.translateItemModel(namespace + ":block/" + blockName);
            modelTranslator.writeModel(itemModelFile, itemModel);
            result.filesWritten++;
        }
    }

    private void translateGeometryModels(Path packRoot, Path outputRoot, String namespace, TranslationResult result)
            throws IOException {
        Path modelsDir = packRoot.resolve("models");
        if (!Files.isDirectory(modelsDir)) {
            return;
        }
        Path assetsDir = outputRoot.resolve("assets").resolve(namespace);
        try (Stream<Path> files = Files.walk(modelsDir)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
                // Suffix matching is done on the lowercased name, so only .geom.json,
                // .geometry.json and .geo.json files of any case are read.
                if (Files.isDirectory(file)
                        || !(name.endsWith(".geom.json") || name.endsWith(".geometry.json")
                        || name.endsWith(".geo.json"))) {
                    continue;
                }
                // Warnings are collected per file and added after the try, so warnings raised
                // before a failure are still reported beside the failure message.
                List<String> warnings = new ArrayList<>();
                try {
                    JsonObject geometry = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8))
                            .getAsJsonObject();
                    JsonObject javaModel = modelTranslator.translateGeometry(geometry, warnings);
                    // Two extensions are removed, e.g. "zombie.geo.json" gives "zombie.geo" and
                    // then "zombie"; all geometry models land flat in models/geometry.
                    String modelName = stripExtension(stripExtension(file.getFileName().toString()));
                    Path out = assetsDir.resolve("models/geometry/" + modelName + ".json");
                    modelTranslator.writeModel(out, javaModel);
                    result.modelsTranslated++;
                    result.filesWritten++;
                } catch (Exception e) {
                    result.addWarning("geometry " + file.getFileName() + " failed: " + e.getMessage());
                }
                for (String warning : warnings) {
                    result.addWarning(file.getFileName() + ": " + warning);
                }
            }
        }
    }

    private void translateSounds(Path packRoot, Path outputRoot, String namespace, TranslationResult result)
            throws IOException {
        Path soundsDir = packRoot.resolve("sounds");
        Path soundsJson = soundsDir.resolve("sounds.json");
        if (!Files.exists(soundsJson)) {
            return;
        }
        JsonObject bedrockSounds;
        try {
            bedrockSounds = JsonParser.parseString(Files.readString(soundsJson, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            result.addWarning("sounds.json unreadable: " + e.getMessage());
            return;
        }
        // The sound count is the number of top-level entries in the translated JSON, not the
        // number of audio files copied.
        JsonObject javaSounds = soundMapper.translateSoundsJson(bedrockSounds, namespace);
        Path assetsDir = outputRoot.resolve("assets").resolve(namespace);
        // Created here because no earlier step may have produced the namespace folder, e.g. a pack
        // with no textures or blocks.
        Files.createDirectories(assetsDir);
        Files.writeString(assetsDir.resolve("sounds.json"), javaSounds.toString(), StandardCharsets.UTF_8);
        result.soundsTranslated += javaSounds.size();
        result.filesWritten++;

        // Copy every file under the Bedrock sounds folder into the Java sounds folder.
        if (!Files.isDirectory(soundsDir)) {
            return;
        }
        try (Stream<Path> files = Files.walk(soundsDir)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // sounds.json itself is skipped, since it has already been translated and written
                // above.
                if (Files.isDirectory(file) || file.equals(soundsJson)) {
                    continue;
                }
                // Only failed copies of .ogg files produce a warning. Other files the mapper
                // declines to copy are dropped quietly.
                if (soundMapper.copySoundFile(file, assetsDir.resolve("sounds"))) {
                    result.filesWritten++;
                } else if (file.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".ogg")) {
                    result.addWarning("could not copy " + file.getFileName());
                }
            }
        }
    }

    /**
     * The report is written last and is not added to filesWritten, so the summary it contains does
     * not count this file.
     */
    private void writeReport(Path outputRoot, TranslationResult result) throws IOException {
        StringBuilder report = new StringBuilder();
        report.append("J2B MC Bedrock -> Java resource pack translation report\n");
        report.append("=======================================================\n\n");
        report.append("Summary: ").append(result.summary()).append('\n');
        report.append("Target pack_format: ").append(packFormat).append('\n');
        report.append("Texture definitions: ").append(textureMapper.getTerrainTextureCount())
                .append(" terrain, ").append(textureMapper.getItemTextureCount()).append(" item\n\n");
        if (result.getWarnings().isEmpty()) {
            report.append("No warnings.\n");
        } else {
            report.append("Warnings (").append(result.getWarnings().size()).append("):\n");
            for (String warning : result.getWarnings()) {
                report.append("  - ").append(warning).append('\n');
            }
        }
        Files.writeString(outputRoot.resolve("translation_report.txt"), report.toString(), StandardCharsets.UTF_8);
    }

    /**
     * Entries are written in zip order, and a repeated name overwrites the earlier file because of
     * REPLACE_EXISTING.
     */
    private static void extractZip(Path zip, Path target) throws IOException {
        try (ZipFile zf = new ZipFile(zip.toFile())) {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                Path out = target.resolve(entry.getName()).normalize();
                if (!out.startsWith(target)) {
                    continue; // zip-slip protection
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    // Parent folders are created for each file because zips do not always contain
                    // explicit directory entries.
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zf.getInputStream(entry)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /** Returns the directory that actually contains {@code manifest.json}. */
    private static Path findPackRoot(Path extracted) throws IOException {
        // The extraction root is tried first. Then each direct child folder is checked, and the
        // first one listed with a manifest wins, which covers a pack zipped inside one wrapper
        // folder.
        if (Files.exists(extracted.resolve("manifest.json"))) {
            return extracted;
        }
        try (Stream<Path> dirs = Files.list(extracted)) {
            for (Path child : (Iterable<Path>) dirs::iterator) {
                if (Files.isDirectory(child) && Files.exists(child.resolve("manifest.json"))) {
                    return child;
                }
            }
        }
        // With no manifest found, the extraction root is still returned, and readManifest then
        // falls back to defaults.
        return extracted;
    }

    private static void deleteRecursive(Path root) throws IOException {
        // A root that is already gone counts as done, so a cleanup that was interrupted can be run
        // again without error.
        if (!Files.exists(root)) {
            return;
        }
        // Delete children before their parent directories
        try (Stream<Path> files = Files.walk(root).sorted(Comparator.reverseOrder())) {
            for (Path path : (Iterable<Path>) files::iterator) {
                Files.deleteIfExists(path);
            }
        }
    }

    private static String sanitizeNamespace(String namespace) {
        // Null or blank input falls back to a fixed namespace. Otherwise the input is trimmed and
        // lowercased, and each character outside a-z, 0-9, underscore, dot and hyphen becomes an
        // underscore, e.g. " My Pack!" gives "my_pack_".
        if (namespace == null || namespace.isBlank()) {
            return "brivilin_bedrock";
        }
        return namespace.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.-]", "_");
    }

    /** Resolves {@code relative} against {@code base}, or returns null if the result leaves {@code base}. */
    private static Path resolveInside(Path base, String relative) {
        Path normalizedBase = base.normalize();
        Path resolved = normalizedBase.resolve(relative).normalize();
        // Besides paths that leave base, a result equal to base itself is also rejected, so the
        // caller never gets the folder back as a file path.
        return resolved.startsWith(normalizedBase) && !resolved.equals(normalizedBase) ? resolved : null;
    }

    private static String stripNamespace(String id) {
        int colon = id.indexOf(':');
        return colon >= 0 ? id.substring(colon + 1) : id;
    }

    private static String stripExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // A dot at index 0 is not treated as an extension, so ".hidden" stays unchanged while
        // "water.png" becomes "water".
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
