package com.brivilin.protocol.translation;

import com.brivilin.compatibility.mapping.BlockMapping;
import com.brivilin.core.registry.Registries;
import com.brivilin.core.registry.RegistryEntry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Translates Bedrock block IDs to Java block identifiers and states.
 */
public final class BlockTranslator {

    private final Map<Integer, TranslatedBlock> blockCache = new ConcurrentHashMap<>();
    private final Map<String, TranslatedBlock> nameCache = new ConcurrentHashMap<>();

    /**
     * Translates a Bedrock block runtime ID to Java block.
     * 
     * @param bedrockId the Bedrock block runtime ID
     * @param metadata the block metadata/data value
     * @return translated Java block
     */
    public TranslatedBlock translateBedrockToJava(int bedrockId, int metadata) {
        // Look up the exact state mapping (Block ID + Metadata)
        String stateKey = bedrockId + ":" + metadata;
        // The registry key joins the runtime ID and metadata with a colon, so ID 1 with metadata 2
        // looks up "1:2". The same registry is queried by bare identifier in translateBedrockName.
        RegistryEntry<BlockMapping> entry = Registries.BLOCK_MAPPINGS.get(stateKey);
        BlockMapping mapping = entry != null ? entry.getValue() : null;
        
        // Unknown states become air but are never cached, so every call for them repeats the
        // registry lookup.
        if (mapping == null) {
            // If unknown, return air
            return new TranslatedBlock(bedrockId, "minecraft:air", metadata);
        }

        TranslatedBlock translated = new TranslatedBlock(bedrockId, mapping.getJavaIdentifier(), metadata);
        // The cache is keyed by runtime ID alone, so a later metadata for the same ID replaces the
        // earlier entry.
        blockCache.put(bedrockId, translated);
        return translated;
    }

    /**
     * Translates a Bedrock block identifier (e.g., minecraft:stone) to Java.
     * 
     * @param bedrockIdentifier the Bedrock block identifier
     * @param metadata the block metadata
     * @return translated Java block
     */
    public TranslatedBlock translateBedrockName(String bedrockIdentifier, int metadata) {
        // Null or empty names give air with bedrockId -1 and are never cached.
        if (bedrockIdentifier == null || bedrockIdentifier.isEmpty()) {
            return new TranslatedBlock(-1, "minecraft:air", metadata);
        }

        TranslatedBlock cached = nameCache.get(bedrockIdentifier);
        if (cached != null) {
            // The cache holds the identifier mapping; the metadata is the caller's
            return new TranslatedBlock(cached.bedrockId(), cached.javaIdentifier(), metadata);
        }

        // Direct name mapping via registry
        RegistryEntry<BlockMapping> entry = Registries.BLOCK_MAPPINGS.get(bedrockIdentifier);
        String javaId;
        if (entry != null) {
            javaId = entry.getValue().getJavaIdentifier();
        } else {
            // Without a mapping, minecraft: identifiers keep their name; anything else becomes air
            javaId = bedrockIdentifier.startsWith("minecraft:") ? bedrockIdentifier : "minecraft:air";
        }

        // Name lookups have no runtime ID, hence -1. Fallback results, including air, are cached
        // too, so a registry entry added later goes unseen until clearCache.
        TranslatedBlock translated = new TranslatedBlock(-1, javaId, metadata);
        nameCache.put(bedrockIdentifier, translated);
        return translated;
    }

    /**
     * Clears all cached translations.
     */
    public void clearCache() {
        blockCache.clear();
        nameCache.clear();
    }

    /**
     * Represents a translated block.
     */
    public record TranslatedBlock(
        int bedrockId,
        String javaIdentifier,
        int metadata
    ) {}
}
