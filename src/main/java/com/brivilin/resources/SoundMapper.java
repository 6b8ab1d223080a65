package com.brivilin.resources;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brivilin.BRIVILIN;
import com.brivilin.compatibility.translation.SoundTranslator;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Locale;
import java.util.Map;

/**
 * Translates Bedrock audio data into Java Edition equivalents.
 *
 * <h3>Handled</h3>
 * <ul>
 *   <li>{@code sound_definitions.json}-style objects (Bedrock) → {@code sounds.json} (Java)</li>
 *   <li>Sound event remapping via the shared {@link SoundTranslator} map</li>
 *   <li>Audio file copy for {@code .ogg} only — FSB, WAV and MP3 require external tooling</li>
 * </ul>
 *
 * <h3>Limitations</h3>
 * <p>The mapper copies the {@code .ogg} files it finds and logs FSB/WAV/MP3 files
 * so the user can convert them with external tools. The {@code sounds.json} is
 * still emitted with event remapping so converted {@code .ogg} files drop in cleanly.</p>
 */
public final class SoundMapper {

    /** Bedrock sound categories → Java buckets used by {@code sounds.json}. */
    private static final Map<String, String> CATEGORY_MAP = Map.ofEntries(
            Map.entry("ambient", "ambient"),
            Map.entry("block", "block"),
            Map.entry("character", "player"),
            Map.entry("damage", "player"),
            Map.entry("hostile", "hostile"),
            Map.entry("item", "neutral"),
            Map.entry("music", "music"),
            Map.entry("music.game", "music"),
            Map.entry("music.menu", "music"),
            Map.entry("neutral", "neutral"),
            Map.entry("note", "block"),
            Map.entry("player", "player"),
            Map.entry("portal", "ambient"),
            Map.entry("record", "record"),
            Map.entry("ui", "ui"),
            Map.entry("voice", "voice"),
            Map.entry("weather", "weather")
    );

    private final SoundTranslator eventTranslator;

    /** Creates a mapper with a new default sound-event translator. */
    public SoundMapper() {
        this(new SoundTranslator());
    }

    /**
     * Creates a mapper that shares the given event translator.
     *
     * @param eventTranslator the sound-event translator used for remapping
     */
    public SoundMapper(final SoundTranslator eventTranslator) {
        // A null translator is replaced by a new default, so eventTranslator is never null.
        this.eventTranslator = eventTranslator != null ? eventTranslator : new SoundTranslator();
    }

    /**
     * Registers a custom Bedrock → Java sound-event mapping.
     *
     * @param bedrockEvent e.g. {@code "music.creative.creative2"}
     * @param javaEvent    e.g. {@code "music.overworld.creative"}
     */
    public void registerEvent(final String bedrockEvent, final String javaEvent) {
        // This changes the shared translator, so every mapper built on it sees the new mapping.
        eventTranslator.register(bedrockEvent, javaEvent);
    }

    /**
     * Translates a Bedrock sound event name into its Java counterpart using the
     * shared {@link SoundTranslator}.
     *
     * @param bedrockEvent the Bedrock sound event name
     * @return the Java sound event name
     */
    public String translateSoundEvent(final String bedrockEvent) {
        return eventTranslator.translate(bedrockEvent);
    }

    /**
     * Translates a Bedrock sound category to a Java category.
     *
     * @param bedrockCategory may be {@code null}
     * @return a Java category, defaulting to {@code "neutral"}
     */
    public String translateCategory(final String bedrockCategory) {
        if (bedrockCategory == null) {
            return "neutral";
        }
        // The lookup ignores case, so "Character" gives "player", and unknown categories become
        // "neutral".
        return CATEGORY_MAP.getOrDefault(bedrockCategory.toLowerCase(Locale.ROOT), "neutral");
    }

    /**
     * Translates a whole {@code sound_definitions.json}-style object into a Java
     * {@code sounds.json} object. Each event becomes a Java sound entry.
     *
     * <p>Bedrock subsounds may be plain strings ({@code "tap1"}) or objects
     * ({@code {"name": "tap1", "volume": 0.8, "pitch": 1.2, "weight": 1}}).
     * Both are normalized to Java's {@code {"name": ..., ...}} format.</p>
     *
     * @param bedrockSounds the contents of {@code sound_definitions.json}
     * @param namespace     Java namespace used to prefix sound names
     * @return a Java sounds.json object
     */
    public JsonObject translateSoundsJson(final JsonObject bedrockSounds, final String namespace) {
        final JsonObject javaSounds = new JsonObject();
        for (final Map.Entry<String, JsonElement> entry : bedrockSounds.entrySet()) {
            // Event entries whose value is not an object are skipped.
            if (!entry.getValue().isJsonObject()) {
                continue;
            }
            // The output key is the translated event, so two Bedrock events that map to the same
            // Java name collapse into one, and the later entry replaces the earlier.
            final String javaEvent = translateSoundEvent(entry.getKey());
            javaSounds.add(javaEvent,
                    translateSoundDefinition(entry.getValue().getAsJsonObject(),
                            namespace, entry.getKey()));
        }
        return javaSounds;
    }

    /**
     * Translates a Bedrock sound definition entry into a Java sound entry.
     *
     * @param bedrockDefinition Bedrock event object
     * @param namespace         Java namespace
     * @param eventKey          original Bedrock event key (for logging)
     * @return the Java sound entry
     */
    private JsonObject translateSoundDefinition(final JsonObject bedrockDefinition,
                                                final String namespace,
                                                final String eventKey) {
        final JsonObject javaDefinition = new JsonObject();

        // replace and subtitle are copied only when present in the Bedrock entry.
        if (bedrockDefinition.has("replace")) {
            javaDefinition.addProperty("replace",
                    bedrockDefinition.get("replace").getAsBoolean());
        }
        if (bedrockDefinition.has("subtitle")) {
            javaDefinition.addProperty("subtitle",
                    bedrockDefinition.get("subtitle").getAsString());
        }

        final JsonArray javaSoundsArray = new JsonArray();
        // A definition with no sounds still gets an empty sounds array.
        final JsonArray bedrockSoundsArray = bedrockDefinition.has("sounds")
                ? bedrockDefinition.getAsJsonArray("sounds")
                : new JsonArray();

        for (final JsonElement soundElement : bedrockSoundsArray) {
            // Malformed subsounds are dropped without logging.
            final JsonObject javaSound = translateSubsound(soundElement, namespace, eventKey);
            if (javaSound != null) {
                javaSoundsArray.add(javaSound);
            }
        }

        javaDefinition.add("sounds", javaSoundsArray);
        return javaDefinition;
    }

    /**
     * Converts one Bedrock subsound (string or object form) into a Java subsound.
     *
     * @param soundElement Bedrock subsound element
     * @param namespace    Java namespace
     * @param eventKey     original event key
     * @return the Java subsound, or {@code null} when malformed
     */
    private JsonObject translateSubsound(final JsonElement soundElement,
                                         final String namespace,
                                         final String eventKey) {
        final String filePath;
        JsonObject source = null;
        // Any JSON primitive is accepted here and read as a string. A null or an array is rejected
        // below.
        if (soundElement.isJsonPrimitive()) {
            filePath = soundElement.getAsString();
        } else if (soundElement.isJsonObject()) {
            source = soundElement.getAsJsonObject();
            if (!source.has("name")) {
                return null;
            }
            filePath = source.get("name").getAsString();
        } else {
            return null;
        }

        // Blank names are dropped instead of producing a bare "namespace:" entry.
        if (filePath == null || filePath.isBlank()) {
            return null;
        }

        final JsonObject javaSound = new JsonObject();
        javaSound.addProperty("name", toJavaSoundName(filePath, namespace));

        if (source != null) {
            // A value is copied only when present and primitive; a primitive that is not a number
            // gets the fallback 1.0, and an absent key stays absent.
            copyNumber(source, javaSound, "volume", 1.0);
            copyNumber(source, javaSound, "pitch", 1.0);
            copyNumber(source, javaSound, "weight", 1.0);
            // stream is written only when true, so the Java default applies otherwise.
            if (source.has("stream") && source.get("stream").getAsBoolean()) {
                javaSound.addProperty("stream", true);
            }
            if (source.has("max_distance")) {
                // max_distance becomes attenuation_distance with a floor of 1, so 0 gives 1 and 16
                // stays 16.
                javaSound.addProperty("attenuation_distance",
                        Math.max(1, source.get("max_distance").getAsInt()));
            }
        }

        // A size of one means only the name was set, and such entries skip the trace log.
        if (javaSound.entrySet().size() == 1) {
            return javaSound;
        }
        BRIVILIN.getLogger().trace("SoundMapper: translated subsound of '{}' -> '{}'", eventKey, filePath);
        return javaSound;
    }

    /**
     * Converts a Bedrock sound file path into a Java sound name.
     *
     * <p>Strips the {@code sounds/} prefix and a known audio extension, and
     * prefixes the namespace (default {@code minecraft}) unless one is present.</p>
     *
     * @param bedrockFilePath Bedrock-style relative path
     * @param namespace       Java namespace
     * @return e.g. {@code brivilin:ambient/cave1}
     */
    public static String toJavaSoundName(final String bedrockFilePath, final String namespace) {
        // Backslashes become slashes, and "sounds/" is stripped only as a leading, case-sensitive
        // prefix.
        String path = bedrockFilePath.trim().replace('\\', '/');
        if (path.startsWith("sounds/")) {
            path = path.substring("sounds/".length());
        }
        // Strip extension if present
        final int dot = path.lastIndexOf('.');
        // dot > 0 keeps names that start with a dot. Only the listed audio extensions are
        // stripped, so "a.flac" stays whole.
        if (dot > 0) {
            final String ext = path.substring(dot + 1).toLowerCase(Locale.ROOT);
            if (ext.equals("ogg") || ext.equals("fsb") || ext.equals("fsb5")
                    || ext.equals("wav") || ext.equals("mp3")) {
                path = path.substring(0, dot);
            }
        }
        // A name that already has a namespace is returned as is, and the namespace argument is
        // ignored. Example: "sounds/ambient/cave1.ogg" with "brivilin" gives "brivilin:ambient/cave1".
        if (path.indexOf(':') >= 0) {
            return path;
        }
        final String ns = (namespace == null || namespace.isBlank()) ? "minecraft" : namespace;
        return ns + ":" + path;
    }

    /**
     * Copies a Bedrock audio file into a Java assets/sounds directory when it is
     * an {@code .ogg} file; FSB, WAV and MP3 files are logged for external conversion.
     *
     * @param sourceFile        Bedrock source file
     * @param javaSoundsDir     Java {@code assets/&lt;ns&gt;/sounds/} directory
     * @return {@code true} if the file was copied
     * @throws IOException if copying fails
     */
    public boolean copySoundFile(final Path sourceFile, final Path javaSoundsDir)
            throws IOException {
        // The file name is lowercased, so ".OGG" also matches.
        final String fileName = sourceFile.getFileName().toString().toLowerCase(Locale.ROOT);
        if (fileName.endsWith(".ogg")) {
            final Path relative = relativizeSoundPath(sourceFile);
            final Path target = javaSoundsDir.resolve(relative.toString().replace('\\', '/'));
            Files.createDirectories(target.getParent());
            // An existing target file is overwritten.
            Files.copy(sourceFile, target, StandardCopyOption.REPLACE_EXISTING);
            return true;
        }
        // Files in these formats are only logged. Any other extension returns false without a log.
        if (fileName.endsWith(".fsb") || fileName.endsWith(".fsb5")
                || fileName.endsWith(".wav") || fileName.endsWith(".mp3")) {
            BRIVILIN.getLogger().warn(
                    "SoundMapper: '{}' needs external conversion to Ogg Vorbis "
                            + "(FSB5/WAV/MP3 decoding is not supported in pure Java)",
                    sourceFile.getFileName());
            return false;
        }
        return false;
    }

    /**
     * Strips everything up to {@code sounds/} and returns the relative soundpack
     * path used by the Java {@code sounds.json} mapping.
     */
    private static Path relativizeSoundPath(final Path file) {
        Path current = file;
        while (current.getParent() != null
                && !String.valueOf(current.getParent().getFileName()).equalsIgnoreCase("sounds")) {
            current = current.getParent();
        }
        // Example: pack/sounds/ambient/cave1.ogg gives ambient/cave1.ogg. The match on "sounds"
        // ignores case, and when the walk runs out of parents only the file name is kept.
        return current.getParent() != null ? current.getParent().relativize(file) : file.getFileName();
    }

    private static void copyNumber(final JsonObject source, final JsonObject target,
                                   final String key, final double fallback) {
        if (source.has(key) && source.get(key).isJsonPrimitive()) {
            try {
                target.addProperty(key, source.get(key).getAsDouble());
            } catch (Exception e) {
                target.addProperty(key, fallback);
            }
        }
    }
}
