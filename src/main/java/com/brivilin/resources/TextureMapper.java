package com.brivilin.resources;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brivilin.BRIVILIN;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps Bedrock texture references to Java texture paths and parses
 * terrain_texture.json / item_texture.json for flipbook definitions.
 *
 * <h3>Bedrock texture path format</h3>
 * <pre>
 * textures/blocks/stone          — block texture
 * textures/items/diamond_sword   — item texture
 * textures/particles/rain        — particle texture
 * textures/mob/zombie            — entity texture
 * </pre>
 *
 * <h3>Java texture path format</h3>
 * <pre>
 * textures/block/stone.png
 * textures/item/diamond_sword.png
 * textures/particle/rain.png
 * textures/entity/zombie.png
 * </pre>
 *
 * <h3>Flipbook textures</h3>
 * Flipbooks are read from the texture definitions as:
 * <pre>
 * {
 *   "texture_data": {
 *     "animated_lava_flow": {
 *       "textures": ["textures/animated_lava/animated_lava_flow_0"],
 *       "flipbook": {
 *         "flipbook_texture": "textures/animated_lava/animated_lava_flow",
 *         "ticks_per_frame": 3,
 *         "max_frame": 32,
 *         "blend_frames": true
 *       }
 *     }
 *   }
 * }
 * </pre>
 * These are converted to Java .mcmeta sidecar files.
 */
public final class TextureMapper {

    /**
     * Flipbook descriptor for an animated texture.
     *
     * @param baseTexture  base texture path (without extension) e.g. "textures/animated_lava/animated_lava_flow"
     * @param ticksPerFrame ticks between frames
     * @param maxFrame     total frame count, or -1 if unspecified
     * @param interpolate  whether blend_frames is enabled
     */
    public record Flipbook(String baseTexture, int ticksPerFrame, int maxFrame, boolean interpolate) {
    }

    /**
     * A single texture definition.
     *
     * @param textureName  logical name used in block JSON (e.g. "stone")
     * @param bedrockPath  Bedrock path (e.g. "textures/blocks/stone")
     * @param flipbook     null if not animated
     */
    public record TextureDefinition(
            String textureName,
            String bedrockPath,
            Flipbook flipbook
    ) {
    }

    /**
     * Keys are stored as normalizeKey gives them, so "textures/blocks/stone.png" and
     * "blocks/stone" share one entry. A later entry with the same key replaces an earlier one, and
     * insertion order is kept.
     */
    private final Map<String, TextureDefinition> terrainTextures = new LinkedHashMap<>();
    private final Map<String, TextureDefinition> itemTextures = new LinkedHashMap<>();

    /**
     * Load a texture definitions JSON file (terrain_texture.json or item_texture.json).
     */
    public void loadTextureDefinitions(Path jsonFile, boolean terrain) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(jsonFile), StandardCharsets.UTF_8)).getAsJsonObject();
        // Repeated loads merge into the same map and are never cleared.
        Map<String, TextureDefinition> target = terrain ? terrainTextures : itemTextures;

        JsonObject textureData;
        if (root.has("texture_data")) {
            textureData = root.getAsJsonObject("texture_data");
        } else {
            BRIVILIN.getLogger().warn("TextureMapper: {} has no texture_data section", jsonFile);
            return;
        }

        // Each entry is parsed on its own, so one malformed entry is logged and skipped without
        // stopping the rest.
        for (var entry : textureData.entrySet()) {
            try {
                TextureDefinition def = parseTextureEntry(entry.getKey(), entry.getValue());
                if (def != null) {
                    target.put(normalizeKey(def.textureName()), def);
                }
            } catch (Exception e) {
                BRIVILIN.getLogger().warn("TextureMapper: skipping malformed entry '{}': {}", entry.getKey(), e.getMessage());
            }
        }

        // This is the size of the whole map, which includes entries from earlier loads, not only
        // this file.
        BRIVILIN.getLogger().info("TextureMapper: loaded {} {} texture definitions from {}",
                target.size(), terrain ? "terrain" : "item", jsonFile.getFileName());
    }

    private static TextureDefinition parseTextureEntry(String name, JsonElement value) {
        // A value that is not an object must read as a string. Anything else throws, and the
        // caller skips it.
        if (!value.isJsonObject()) {
            // Simple string format: "textures/blocks/stone"
            return new TextureDefinition(name, value.getAsString(), null);
        }

        JsonObject obj = value.getAsJsonObject();
        String bedrockPath = null;

        // Direct path
        if (obj.has("textures")) {
            JsonElement texEl = obj.get("textures");
            if (texEl.isJsonArray()) {
                JsonArray arr = texEl.getAsJsonArray();
                // Only the first array element is used. An empty array leaves the path null.
                if (!arr.isEmpty()) bedrockPath = arr.get(0).getAsString();
            } else {
                bedrockPath = texEl.getAsString();
            }
        }

        // Flipbook
        Flipbook flipbook = null;
        if (obj.has("flipbook") && obj.get("flipbook").isJsonObject()) {
            flipbook = parseFlipbook(obj.getAsJsonObject("flipbook"), bedrockPath);
        }

        // An entry with neither a path nor a flipbook is dropped without a warning.
        if (bedrockPath == null && flipbook == null) return null;
        return new TextureDefinition(name, bedrockPath, flipbook);
    }

    private static Flipbook parseFlipbook(JsonObject fb, String fallbackPath) {
        // The base is taken from "flipbook_texture", then "base", then the first texture path. It
        // stays null if none of these is present.
        String base = fb.has("flipbook_texture") ? fb.get("flipbook_texture").getAsString() :
                fb.has("base") ? fb.get("base").getAsString() : fallbackPath;
        int ticksPerFrame = fb.has("ticks_per_frame") ? fb.get("ticks_per_frame").getAsInt() : 1;
        int maxFrame = fb.has("max_frame") ? fb.get("max_frame").getAsInt() : -1;
        boolean interpolate = fb.has("blend_frames") && fb.get("blend_frames").getAsBoolean();
        // A frame time below 1 is raised to 1, e.g. 0 or -5 becomes 1. maxFrame is kept as read,
        // and is -1 when absent.
        return new Flipbook(base, Math.max(1, ticksPerFrame), maxFrame, interpolate);
    }

    /**
     * Map a Bedrock block texture name to Java format.
     *
     * @param bedrockTextureName logical name from block JSON (e.g. "stone", "grass_top")
     * @return Java texture path (e.g. "block/stone")
     */
    public String mapTerrainTexture(String bedrockTextureName) {
        TextureDefinition def = terrainTextures.get(normalizeKey(bedrockTextureName));
        // Uses the defined path when there is one. Otherwise the name itself is converted, so an
        // undefined "stone" comes back as "stone" with no "block/" prefix.
        if (def != null && def.bedrockPath() != null) {
            return toJavaTextureReference(def.bedrockPath());
        }
        // Fallback: derive from name directly
        return toJavaTextureReference(bedrockTextureName);
    }

    /**
     * Map a Bedrock item texture name to Java format.
     */
    public String mapItemTexture(String bedrockTextureName) {
        TextureDefinition def = itemTextures.get(normalizeKey(bedrockTextureName));
        if (def != null && def.bedrockPath() != null) {
            return toJavaTextureReference(def.bedrockPath());
        }
        return toJavaTextureReference(bedrockTextureName);
    }

    /**
     * Get the flipbook data for a terrain texture, or null if not animated.
     */
    public Flipbook getFlipbook(String bedrockTextureName) {
        // Only terrain definitions are searched, so item textures never report a flipbook here.
        TextureDefinition def = terrainTextures.get(normalizeKey(bedrockTextureName));
        return def != null ? def.flipbook() : null;
    }

    /**
     * Convert a Bedrock texture path to a Java texture reference (without extension).
     *
     * <pre>
     * "textures/blocks/stone"          → "block/stone"
     * "textures/items/diamond_sword"   → "item/diamond_sword"
     * "textures/particles/rain"        → "particle/rain"
     * "textures/mob/zombie"            → "entity/zombie"
     * </pre>
     */
    public static String toJavaTextureReference(String bedrockPath) {
        // A null path maps to "block/stone".
        if (bedrockPath == null) return "block/stone";

        // Matching is case-sensitive: only a lowercase "textures/" prefix and ".png" suffix are
        // removed, so "lava.PNG" keeps its extension.
        String path = bedrockPath.trim().replace('\\', '/');
        // Remove leading "textures/" if present
        if (path.startsWith("textures/")) path = path.substring("textures/".length());
        // Remove file extension
        if (path.endsWith(".png")) path = path.substring(0, path.length() - 4);

        // Determine Java category directory
        return renameDirectories(path);
    }

    /**
     * Convert a Bedrock texture path to a Java file path (relative to pack root).
     *
     * <pre>
     * "textures/blocks/stone" → "textures/block/stone.png"
     * </pre>
     */
    public static String toJavaTextureFilePath(String bedrockPath) {
        // There is no null default here, unlike toJavaTextureReference, and a null path throws
        // NullPointerException on trim.
        return "textures/" + renameDirectories(stripTexturePath(bedrockPath)) + ".png";
    }

    // -----------------------------------------------------------------------
    // Flipbook / .mcmeta generation
    // -----------------------------------------------------------------------

    /**
     * Write a Java .mcmeta sidecar for an animated texture.
     *
     * @param javaPngFile   path to the PNG file
     * @param flipbook      the flipbook definition
     * @return true if the .mcmeta was written
     */
    public static boolean writeFlipbookMeta(Path javaPngFile, Flipbook flipbook) throws IOException {
        if (flipbook == null) return false;

        JsonObject animation = new JsonObject();
        animation.addProperty("frametime", flipbook.ticksPerFrame());
        animation.addProperty("interpolate", flipbook.interpolate());
        // Frames are listed only for a positive maxFrame, e.g. 4 gives [0,1,2,3]. For -1 or 0 the
        // "frames" key is omitted.
        if (flipbook.maxFrame() > 0) {
            animation.add("frames", buildFrameArray(flipbook.maxFrame()));
        }

        JsonObject mcmeta = new JsonObject();
        mcmeta.add("animation", animation);

        // "lava.png" gets the sidecar "lava.png.mcmeta" in the same directory.
        Path mcmetaFile = javaPngFile.resolveSibling(javaPngFile.getFileName() + ".mcmeta");
        // An existing sidecar is overwritten. The directory must already exist.
        Files.writeString(mcmetaFile, mcmeta.toString(), StandardCharsets.UTF_8);
        return true;
    }

    private static JsonArray buildFrameArray(int maxFrame) {
        JsonArray frames = new JsonArray();
        for (int i = 0; i < maxFrame; i++) {
            frames.add(i);
        }
        return frames;
    }

    // -----------------------------------------------------------------------
    // File copying helpers
    // -----------------------------------------------------------------------

    /**
     * Copy a texture from the Bedrock pack to the Java pack, creating parent directories.
     *
     * @param sourcePng      path to the source PNG in the Bedrock pack
     * @param javaPngFile    destination path in the Java pack
     */
    public static void copyTexture(Path sourcePng, Path javaPngFile) throws IOException {
        // Creates missing directories so the copy does not fail. An existing destination file is
        // replaced.
        Files.createDirectories(javaPngFile.getParent());
        Files.copy(sourcePng, javaPngFile, StandardCopyOption.REPLACE_EXISTING);
    }

    // -----------------------------------------------------------------------
    // Querying
    // -----------------------------------------------------------------------

    public int getTerrainTextureCount() { return terrainTextures.size(); }
    public int getItemTextureCount()    { return itemTextures.size();    }

    // -----------------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------------

    private static String stripTexturePath(String bedrockPath) {
        String path = bedrockPath.trim().replace('\\', '/');
        if (path.startsWith("textures/")) path = path.substring("textures/".length());
        if (path.endsWith(".png")) path = path.substring(0, path.length() - 4);
        return path;
    }

    /**
     * Only the first matching prefix at the start is renamed, e.g. "blocks/deepslate/tiles"
     * becomes "block/deepslate/tiles". A leading "textures/" must already be removed.
     */
    private static String renameDirectories(String path) {
        // Remap Bedrock category dirs to Java dirs
        if (path.startsWith("blocks/"))    return "block/" + path.substring("blocks/".length());
        if (path.startsWith("items/"))     return "item/"  + path.substring("items/".length());
        if (path.startsWith("particles/")) return "particle/" + path.substring("particles/".length());
        if (path.startsWith("mob/"))       return "entity/" + path.substring("mob/".length());
        if (path.startsWith("paintings/")) return "painting/" + path.substring("paintings/".length());
        if (path.startsWith("maps/"))      return "map/" + path.substring("maps/".length());
        // anything else stays as-is
        return path;
    }

    /**
     * Applies the same steps as stripTexturePath but keeps Bedrock directory names, so keys stay
     * like "blocks/stone".
     */
    private static String normalizeKey(String s) {
        String key = s.trim().replace('\\', '/');
        if (key.startsWith("textures/")) key = key.substring("textures/".length());
        if (key.endsWith(".png")) key = key.substring(0, key.length() - 4);
        return key;
    }
}
