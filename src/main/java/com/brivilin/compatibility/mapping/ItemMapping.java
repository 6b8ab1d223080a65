package com.brivilin.compatibility.mapping;

import java.util.Objects;

/**
 * Represents an item mapping between Java Edition and Bedrock Edition.
 */
public final class ItemMapping {
    
    private final int bedrockId;
    private final int metadata;
    private final String javaIdentifier;
    private final String bedrockIdentifier;
    
    /**
     * Creates a new item mapping.
     * 
     * @param bedrockId Bedrock numeric ID
     * @param metadata Bedrock metadata value
     * @param javaIdentifier Java namespaced identifier
     * @param bedrockIdentifier Bedrock namespaced identifier
     */
    public ItemMapping(int bedrockId, int metadata, String javaIdentifier, String bedrockIdentifier) {
        this.bedrockId = bedrockId;
        this.metadata = metadata;
        // Identifiers must be non-null or construction throws NullPointerException; ID and
        // metadata are stored unchecked, so negatives are kept.
        this.javaIdentifier = Objects.requireNonNull(javaIdentifier, "javaIdentifier cannot be null");
        this.bedrockIdentifier = Objects.requireNonNull(bedrockIdentifier, "bedrockIdentifier cannot be null");
    }
    
    /**
     * Gets the Bedrock numeric ID.
     */
    public int getBedrockId() {
        return bedrockId;
    }
    
    /**
     * Gets the Bedrock metadata value.
     */
    public int getMetadata() {
        return metadata;
    }
    
    /**
     * Gets the Java Edition identifier.
     */
    public String getJavaIdentifier() {
        return javaIdentifier;
    }
    
    /**
     * Gets the Bedrock Edition identifier.
     */
    public String getBedrockIdentifier() {
        return bedrockIdentifier;
    }
    
    /**
     * Gets the composite key for this mapping.
     */
    public String getKey() {
        // Same format as BlockMapping keys: ID 351 with metadata 4 gives "351:4". Identifiers are
        // not part of the key.
        return bedrockId + ":" + metadata;
    }
}
