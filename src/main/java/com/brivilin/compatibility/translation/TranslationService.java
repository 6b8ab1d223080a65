package com.brivilin.compatibility.translation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service for translating between Bedrock and Java identifiers.
 * 
 * <p>This class maintains bidirectional mappings between Bedrock and Java
 * identifiers for blocks, items, and other game objects. Mappings are added
 * through {@link #registerMapping(String, String)}.
 * 
 * <p>Example usage:
 * <pre>{@code
 * TranslationService service = new TranslationService();
 * String javaIdentifier = service.bedrockToJava("minecraft:stone");
 * String bedrockIdentifier = service.javaToBedrock("minecraft:stone");
 * }</pre>
 */
public final class TranslationService {
    /**
     * Mapping of Bedrock identifiers to Java identifiers.
     */
    private final Map<String, String> bedrockToJavaIdentifiers;
    
    /**
     * Mapping of Java identifiers to Bedrock identifiers.
     */
    private final Map<String, String> javaToBedrockIdentifiers;
    
    /**
     * Creates a new translation service.
     */
    public TranslationService() {
        // Both maps are written only together, through registerMapping and clear, so each
        // registered pair exists in both directions.
        this.bedrockToJavaIdentifiers = new ConcurrentHashMap<>();
        this.javaToBedrockIdentifiers = new ConcurrentHashMap<>();
    }
    
    /**
     * Registers a Bedrock to Java identifier mapping.
     * 
     * @param bedrockIdentifier the Bedrock identifier
     * @param javaIdentifier the Java identifier
     */
    public void registerMapping(String bedrockIdentifier, String javaIdentifier) {
        bedrockToJavaIdentifiers.put(bedrockIdentifier, javaIdentifier);
        // Each direction is last-wins. After registerMapping("a", "x") and registerMapping("b",
        // "x"), javaToBedrock("x") returns "b" while bedrockToJava("a") still returns "x".
        javaToBedrockIdentifiers.put(javaIdentifier, bedrockIdentifier);
    }
    
    /**
     * Translates a Bedrock identifier to a Java identifier.
     * 
     * @param bedrockIdentifier the Bedrock identifier
     * @return the equivalent Java identifier, or "minecraft:air" if no mapping exists
     */
    public String bedrockToJava(String bedrockIdentifier) {
        String javaId = bedrockToJavaIdentifiers.get(bedrockIdentifier);
        // An unmapped identifier and a real mapping to "minecraft:air" give the same result here;
        // hasMapping tells them apart. A null argument throws, since ConcurrentHashMap rejects
        // null keys.
        if (javaId == null) {
            // Default to air if no mapping found
            return "minecraft:air";
        }
        return javaId;
    }
    
    /**
     * Translates a Java identifier to a Bedrock identifier.
     * 
     * @param javaIdentifier the Java identifier
     * @return the equivalent Bedrock identifier, or "minecraft:air" if no mapping exists
     */
    public String javaToBedrock(String javaIdentifier) {
        String bedrockId = javaToBedrockIdentifiers.get(javaIdentifier);
        if (bedrockId == null) {
            // Default to air if no mapping found
            return "minecraft:air";
        }
        return bedrockId;
    }
    
    /**
     * Checks if a mapping exists for the given identifier in either direction.
     * 
     * @param identifier a Bedrock or Java identifier
     * @return true if a mapping exists, false otherwise
     */
    public boolean hasMapping(String identifier) {
        // Both directions share one lookup, so a Java identifier counts as mapped too, and the
        // result does not say which side matched.
        return bedrockToJavaIdentifiers.containsKey(identifier) ||
               javaToBedrockIdentifiers.containsKey(identifier);
    }
    
    /**
     * Clears all registered mappings.
     */
    public void clear() {
        bedrockToJavaIdentifiers.clear();
        javaToBedrockIdentifiers.clear();
    }
}
