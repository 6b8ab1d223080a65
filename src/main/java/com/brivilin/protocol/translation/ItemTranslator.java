package com.brivilin.protocol.translation;

import com.brivilin.compatibility.mapping.ItemMapping;
import com.brivilin.core.registry.Registries;
import com.brivilin.core.registry.RegistryEntry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Translates Bedrock item IDs to Java item identifiers.
 */
public final class ItemTranslator {

    private final Map<Integer, TranslatedItem> itemCache = new ConcurrentHashMap<>();
    private final Map<String, TranslatedItem> nameCache = new ConcurrentHashMap<>();

    /**
     * Translates a Bedrock item runtime ID to Java item.
     * 
     * @param bedrockId the Bedrock item runtime ID
     * @param count the stack count
     * @param metadata the item damage/metadata
     * @return translated Java item
     */
    public TranslatedItem translateBedrockToJava(int bedrockId, int count, int metadata) {
        // Look up the exact ID:Metadata mapping
        String mappingKey = bedrockId + ":" + metadata;
        // Keys join runtime ID and metadata with a colon, so ID 260 with metadata 0 looks up
        // "260:0". The same registry is queried by bare identifier in translateBedrockName.
        RegistryEntry<ItemMapping> entry = Registries.ITEM_MAPPINGS.get(mappingKey);
        ItemMapping mapping = entry != null ? entry.getValue() : null;

        // Unknown items become air, keeping the caller's count and metadata, and are never cached,
        // so the lookup repeats on every call.
        if (mapping == null) {
            // If unknown, return air
            return new TranslatedItem(bedrockId, "minecraft:air", count, metadata);
        }

        TranslatedItem translated = new TranslatedItem(bedrockId, mapping.getJavaIdentifier(), count, metadata);
        // Keyed by runtime ID alone, so a later metadata for the same ID replaces the earlier
        // entry. Count is stored as passed.
        itemCache.put(bedrockId, translated);
        return translated;
    }

    /**
     * Translates a Bedrock item identifier (e.g., minecraft:apple) to Java.
     * 
     * @param bedrockIdentifier the Bedrock item identifier
     * @param count the stack count
     * @param metadata the item damage/metadata
     * @return translated Java item
     */
    public TranslatedItem translateBedrockName(String bedrockIdentifier, int count, int metadata) {
        // Null or empty names give air with bedrockId -1 and are never cached.
        if (bedrockIdentifier == null || bedrockIdentifier.isEmpty()) {
            return new TranslatedItem(-1, "minecraft:air", count, metadata);
        }

        TranslatedItem cached = nameCache.get(bedrockIdentifier);
        if (cached != null) {
            // The cache holds the identifier mapping; count and metadata are the caller's
            return new TranslatedItem(cached.bedrockId(), cached.javaIdentifier(), count, metadata);
        }

        RegistryEntry<ItemMapping> entry = Registries.ITEM_MAPPINGS.get(bedrockIdentifier);
        String javaId;
        if (entry != null) {
            javaId = entry.getValue().getJavaIdentifier();
        } else {
            // Without a mapping, minecraft: identifiers keep their name; anything else becomes air
            javaId = bedrockIdentifier.startsWith("minecraft:") ? bedrockIdentifier : "minecraft:air";
        }

        // Name lookups have no runtime ID, hence -1. Fallback results, including air, are cached
        // too, so a registry entry added later goes unseen until clearCache.
        TranslatedItem translated = new TranslatedItem(-1, javaId, count, metadata);
        nameCache.put(bedrockIdentifier, translated);
        return translated;
    }

    /**
     * Clears all cached translations.
     */
    public void clearCache() {
        itemCache.clear();
        nameCache.clear();
    }

    /**
     * Represents a translated item.
     */
    public record TranslatedItem(
        int bedrockId,
        String javaIdentifier,
        int count,
        int metadata
    ) {}
}
