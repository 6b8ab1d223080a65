package com.brivilin.protocol.bedrock;

import com.brivilin.core.util.Version;

import java.util.Objects;

/**
 * Bedrock protocol version definitions.
 *
 * Maps Minecraft Bedrock Edition versions to protocol numbers.
 */
public final class BedrockProtocol {

    /** 1.21.0 */
    public static final BedrockProtocol V1_21_0 = new BedrockProtocol(685, Version.parse("1.21.0"), "1.21.0");

    /** 1.21.20 */
    public static final BedrockProtocol V1_21_20 = new BedrockProtocol(686, Version.parse("1.21.20"), "1.21.20");

    /** 1.21.30 */
    public static final BedrockProtocol V1_21_30 = new BedrockProtocol(687, Version.parse("1.21.30"), "1.21.30");

    /** Latest Bedrock protocol (1.21.30). */
    public static final BedrockProtocol LATEST = V1_21_30;

    // ==================== Instance Fields ====================

    private final int protocolVersion;
    /**
     * Descriptive only; it plays no part in equality.
     */
    private final Version minecraftVersion;
    private final String name;

    /**
     * Constructs a Bedrock protocol.
     *
     * @param protocolVersion the protocol version number
     * @param minecraftVersion the Minecraft Bedrock version
     * @param name human-readable name
     */
    public BedrockProtocol(int protocolVersion, Version minecraftVersion, String name) {
        this.protocolVersion = protocolVersion;
        // protocolVersion is a primitive and needs no null check.
        this.minecraftVersion = Objects.requireNonNull(minecraftVersion, "minecraftVersion cannot be null");
        this.name = Objects.requireNonNull(name, "name cannot be null");
    }

    /**
     * Gets the protocol version.
     *
     * @return the protocol number
     */
    public int getProtocolVersion() {
        return protocolVersion;
    }

    /**
     * Gets the Minecraft Bedrock version.
     *
     * @return the version object
     */
    public Version getMinecraftVersion() {
        return minecraftVersion;
    }

    /**
     * Gets the protocol name.
     *
     * @return the human-readable name
     */
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BedrockProtocol that)) return false;
        // Equality depends only on the protocol number. Instances with the same number but
        // different versions or names are equal.
        return protocolVersion == that.protocolVersion;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two consistent.
        return Integer.hashCode(protocolVersion);
    }

    @Override
    public String toString() {
        // The name is left out of this text.
        return "BedrockProtocol{version=" + protocolVersion + ", minecraft=" + minecraftVersion + "}";
    }
}
