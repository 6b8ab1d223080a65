package com.brivilin.protocol.translation;

import com.brivilin.compatibility.mapping.EntityMapping;
import com.brivilin.core.registry.Registries;
import com.brivilin.core.registry.RegistryEntry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Translates Bedrock entity identifiers to Java entity identifiers.
 */
public final class EntityTranslator {

    /**
     * Entries stay until removeEntity or clearCache drops them.
     */
    private final Map<Long, TranslatedEntity> entityCache = new ConcurrentHashMap<>();

    /**
     * Translates a Bedrock entity identifier to Java.
     * 
     * @param bedrockIdentifier the Bedrock entity identifier
     * @param uniqueId the entity unique ID
     * @return translated Java entity, or null if it cannot be translated
     */
    public TranslatedEntity translateBedrockToJava(String bedrockIdentifier, long uniqueId) {
        // The cache is keyed by uniqueId, not identifier, so a hit returns the first translation
        // for that entity even if a different identifier is passed later.
        TranslatedEntity cached = entityCache.get(uniqueId);
        if (cached != null) {
            return cached;
        }

        RegistryEntry<EntityMapping> entry = Registries.ENTITY_MAPPINGS.get(bedrockIdentifier);
        EntityMapping mapping = entry != null ? entry.getValue() : null;
        
        String javaId;
        if (mapping != null) {
            javaId = mapping.getJavaIdentifier();
        } else {
            // Without a mapping, only minecraft: identifiers keep their name
            javaId = bedrockIdentifier != null && bedrockIdentifier.startsWith("minecraft:") 
                    ? bedrockIdentifier : null;
        }
        
        // Null means untranslatable. Nothing is cached, so the lookup is retried on every call for
        // that entity.
        if (javaId == null) {
            return null;
        }

        TranslatedEntity translated = new TranslatedEntity(uniqueId, javaId, bedrockIdentifier);
        entityCache.put(uniqueId, translated);
        return translated;
    }

    /**
     * Retrieves a cached entity translation.
     */
    public TranslatedEntity getCachedEntity(long uniqueId) {
        return entityCache.get(uniqueId);
    }

    /**
     * Removes an entity from the cache.
     */
    public void removeEntity(long uniqueId) {
        entityCache.remove(uniqueId);
    }

    /**
     * Clears all cached entity translations.
     */
    public void clearCache() {
        entityCache.clear();
    }

    /**
     * Represents a translated entity.
     */
    public record TranslatedEntity(
        long uniqueId,
        String javaIdentifier,
        String bedrockIdentifier
    ) {}
}
