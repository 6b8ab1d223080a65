/*
 * Builds a CompatibilityReport for one server by adding a fixed list of named capabilities, each
 * with a status and a detail text, to CompatibilityReport's builder, then logs the supported,
 * partial and unsupported counts and returns the built report. Only four rows depend on runtime
 * state: chunk, entity and item translation read the sizes of the Registries mapping tables, and
 * the gameplay row reads GameplayFlags. Login always reports SUPPORTED, and every other row is
 * constant. Each call reads that state afresh, so two reports can differ if mappings or flags
 * change between calls.
 */
package com.brivilin.compatibility.report;

import com.brivilin.BRIVILIN;
import com.brivilin.core.registry.Registries;
import com.brivilin.gameplay.world.GameplayFlags;

import java.util.Arrays;
import java.util.Objects;

/**
 * Generates compatibility reports from the current launcher state.
 *
 * The registry mapping counts and gameplay flags decide the status of the
 * translation and gameplay categories.
 */
public final class ReportGenerator {

    /**
     * Reported as the server version when the caller passes a null version.
     */
    private static final String UNKNOWN = "Unknown";

    /**
     * serverAddress must be non-null and fails fast with a NullPointerException carrying the given
     * message; serverVersion may be null.
     */
    public CompatibilityReport generateReport(String serverAddress, String serverVersion) {
        Objects.requireNonNull(serverAddress, "serverAddress cannot be null");

        CompatibilityReport.Builder builder = CompatibilityReport.builder(serverAddress)
                .serverVersion(serverVersion != null ? serverVersion : UNKNOWN);

        // Each size is read once, so a row's status and its detail text always agree. Zero gives
        // UNSUPPORTED and any positive count gives PARTIAL, never SUPPORTED; for example, 9 block
        // mappings yield PARTIAL with "9 block mappings; vanilla pass-through, add-ons -> air".
        int blockMappings = Registries.BLOCK_MAPPINGS.size();
        int itemMappings = Registries.ITEM_MAPPINGS.size();
        int entityMappings = Registries.ENTITY_MAPPINGS.size();

        builder.addCapability("Login", determineLoginSupport(serverVersion));

        builder.addCapability("Encryption (ECDH + AES-256-CFB8)",
                Capability.Status.SUPPORTED, "Server-salt key derivation");

        builder.addCapability("Chunk Translation",
                blockMappings > 0 ? Capability.Status.PARTIAL : Capability.Status.UNSUPPORTED,
                blockMappings + " block mappings; vanilla pass-through, add-ons -> air");

        builder.addCapability("Entity Translation",
                entityMappings > 0 ? Capability.Status.PARTIAL : Capability.Status.UNSUPPORTED,
                entityMappings + " entity mappings; unknown add-on entities dropped");

        builder.addCapability("Item Translation",
                itemMappings > 0 ? Capability.Status.PARTIAL : Capability.Status.UNSUPPORTED,
                itemMappings + " item mappings; vanilla pass-through");

        builder.addCapability("Inventory Sync", Capability.Status.PARTIAL,
                "Container packets not yet bridged to Java inventories");

        builder.addCapability("Block Placement", Capability.Status.PARTIAL,
                "Clientbound updates only; serverbound transactions pending");

        builder.addCapability("Block Breaking", Capability.Status.PARTIAL,
                "Clientbound updates only; serverbound actions pending");

        builder.addCapability("Movement Sync", Capability.Status.PARTIAL,
                "MovePlayer handled; client correction not bridged");

        builder.addCapability("Chat", Capability.Status.PARTIAL,
                "Server->client text logged; Java chat bridge pending");

        builder.addCapability("Sounds", Capability.Status.UNSUPPORTED,
                "SoundTranslator exists but is not wired into playback");

        builder.addCapability("Particles", Capability.Status.UNSUPPORTED,
                "ParticleTranslator exists but is not wired into spawning");

        builder.addCapability("Scoreboards", Capability.Status.UNSUPPORTED,
                "Display/objective packets not decoded");

        builder.addCapability("Resource Packs", Capability.Status.PARTIAL,
                "Negotiation completes; download not implemented");

        builder.addCapability("Marketplace Content", Capability.Status.UNSUPPORTED,
                "Marketplace not available on Java");

        builder.addCapability("Custom Add-on Features", Capability.Status.PARTIAL,
                "Unknown identifiers fall back to air/air entity");

        builder.addCapability("Redstone Behavior", Capability.Status.UNSUPPORTED,
                "Different redstone systems (singleplayer Bedrockify only)");

        builder.addCapability("Gameplay Mechanics",
                gameplaySupport(), gameplayDetail());

        CompatibilityReport report = builder.build();
        // The counts come from the built report, so they include every row added above.
        BRIVILIN.getLogger().info("Generated compatibility report for " + serverAddress
                + ": " + report.getSupportedCount() + " supported, "
                + report.getPartialCount() + " partial, "
                + report.getUnsupportedCount() + " unsupported");
        return report;
    }

    /**
     * PARTIAL only when COMBAT and PHYSICS are both off; either one enabled yields SUPPORTED,
     * whatever the other flags are.
     */
    private Capability.Status gameplaySupport() {
        if (!GameplayFlags.COMBAT.isEnabled() && !GameplayFlags.PHYSICS.isEnabled()) {
            return Capability.Status.PARTIAL;
        }
        return Capability.Status.SUPPORTED;
    }

    /**
     * Uses the same condition as gameplaySupport, and the two must stay in step so the detail
     * matches the status. Otherwise it counts the enabled flags among all GameplayFlags values; if
     * 3 of 10 were on, the text would read "3/10 feature flags enabled".
     */
    private String gameplayDetail() {
        if (!GameplayFlags.COMBAT.isEnabled() && !GameplayFlags.PHYSICS.isEnabled()) {
            return "Requires Bedrock Mode toggle (currently off)";
        }
        long enabled = Arrays.stream(GameplayFlags.values()).filter(GameplayFlags::isEnabled).count();
        return enabled + "/" + GameplayFlags.values().length + " feature flags enabled";
    }

    /**
     * The version argument is not consulted; the result is SUPPORTED for every server.
     */
    private Capability.Status determineLoginSupport(String serverVersion) {
        return Capability.Status.SUPPORTED;
    }

}
