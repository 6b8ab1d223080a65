package com.brivilin.compatibility.mapping;

import java.util.Objects;

/**
 * Represents a block mapping between Java Edition and Bedrock Edition.
 */
public final class BlockMapping {
    
    private final int bedrockId;
    private final int metadata;
    private final String javaIdentifier;
    private final String bedrockIdentifier;
    
    /**
     * Creates a new block mapping.
     * 
     * @param bedrockId Bedrock numeric ID
     * @param metadata Bedrock metadata value
     * @param javaIdentifier Java namespaced identifier
     * @param bedrockIdentifier Bedrock namespaced identifier
     */
    public BlockMapping(int bedrockId, int metadata, String javaIdentifier, String bedrockIdentifier) {
        this.bedrockId = bedrockId;
        this.metadata = metadata;
        // Both identifiers must be non-null or construction throws NullPointerException; the
        // numeric ID and metadata accept any int.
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
        // Built from ID and metadata only, e.g. ID 35 with metadata 14 gives "35:14". Mappings
        // that differ only in identifiers share a key.
        return bedrockId + ":" + metadata;
    }
}
