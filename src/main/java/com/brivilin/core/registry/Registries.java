package com.brivilin.core.registry;

import com.brivilin.compatibility.mapping.BlockMapping;
import com.brivilin.compatibility.mapping.DefaultMappings;
import com.brivilin.compatibility.mapping.EntityMapping;
import com.brivilin.compatibility.mapping.ItemMapping;
import com.brivilin.protocol.bedrock.BedrockProtocol;

/**
 * Central registry for all BRIVILIN components.
 *
 * This is the single source of truth for BRIVILIN registries.
 * Registries are frozen after initialization so component lookups
 * remain stable for the rest of the server instance.
 */
public final class Registries
{
    private static boolean initialized = false;

    // Block mappings
    public static final J2BRegistry<BlockMapping> BLOCK_MAPPINGS =
            new J2BRegistry<>("block_mappings");

    // Item mappings
    public static final J2BRegistry<ItemMapping> ITEM_MAPPINGS =
            new J2BRegistry<>("item_mappings");

    // Entity mappings
    public static final J2BRegistry<EntityMapping> ENTITY_MAPPINGS =
            new J2BRegistry<>("entity_mappings");

    // Protocol handlers
    public static final J2BRegistry<BedrockProtocol> PROTOCOLS =
            new J2BRegistry<>("protocols");

    private Registries() {}

    /**
     * Initialize all registries by registering default mappings.
     */
    public static void initialize()
    {
        // A second run would register into frozen registries and throw.
        if (initialized)
        {
            return;
        }

        // Register all default mappings
        DefaultMappings.registerAll();

        // Freeze internal registries — no more entries may be added
        BLOCK_MAPPINGS.freeze();
        ITEM_MAPPINGS.freeze();
        ENTITY_MAPPINGS.freeze();
        PROTOCOLS.freeze();

        // If registerAll throws, this stays false and a retry hits the already-registered ids as
        // duplicates.
        initialized = true;
    }

    /**
     * Check if registries have been initialized.
     */
    public static boolean isInitialized()
    {
        return initialized;
    }
}
