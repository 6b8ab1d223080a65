package com.brivilin.compatibility.mapping;

import java.util.Objects;

/**
 * Represents an entity mapping between Java and Bedrock.
 */
public final class EntityMapping {
    
    /**
     * Entities are keyed by string identifiers only; there is no numeric ID or metadata here.
     */
    private final String bedrockIdentifier;
    private final String javaIdentifier;
    private final String entityName;
    
    /**
     * Creates a new entity mapping.
     * 
     * @param bedrockIdentifier Bedrock entity identifier
     * @param javaIdentifier Java entity identifier
     * @param entityName Display name for the entity
     */
    public EntityMapping(String bedrockIdentifier, String javaIdentifier, String entityName) {
        // All three values must be non-null, or construction fails with NullPointerException
        // naming the field; empty strings are accepted.
        this.bedrockIdentifier = Objects.requireNonNull(bedrockIdentifier, "bedrockIdentifier cannot be null");
        this.javaIdentifier = Objects.requireNonNull(javaIdentifier, "javaIdentifier cannot be null");
        this.entityName = Objects.requireNonNull(entityName, "entityName cannot be null");
    }
    
    /**
     * Gets the Bedrock entity identifier.
     */
    public String getBedrockIdentifier() {
        return bedrockIdentifier;
    }
    
    /**
     * Gets the Java entity identifier.
     */
    public String getJavaIdentifier() {
        return javaIdentifier;
    }
    
    /**
     * Gets the display name of the entity.
     */
    public String getEntityName() {
        return entityName;
    }
}
