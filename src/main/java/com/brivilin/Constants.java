/*
 * Holds the mod's shared identifiers, config category names and timing and network limits as
 * compile-time constants; the class only groups them and cannot be instantiated.
 */
package com.brivilin;

/**
 * Global constants for J2B MC
 */
public final class Constants {
    
    private Constants() {}
    
    // Mod identification
    public static final String MOD_ID = "brivilin";
    public static final String MOD_NAME = "J2B MC";
    public static final String MOD_VERSION = "3.3.0-beta.1";
    public static final String MOD_GROUP = "com.brivilin";
    
    public static final int PROTOCOL_VERSION = 1;

    // Config categories
    public static final String CORE_CONFIG_CATEGORY = "core";
    public static final String NETWORK_CONFIG_CATEGORY = "network";
    public static final String GAMEPLAY_CONFIG_CATEGORY = "gameplay";
    public static final String UI_CONFIG_CATEGORY = "ui";
    public static final String COMPATIBILITY_CONFIG_CATEGORY = "compatibility";
    
    // Performance tuning
    public static final int TICK_RATE = 20;
    /**
     * Matches TICK_RATE: 1000 ms divided by 20 ticks gives 50 ms per tick, so changing one without
     * the other makes them disagree.
     */
    public static final int MILLIS_PER_TICK = 50;
    public static final int NETWORK_TIMEOUT_MS = 30000;
    public static final int MAX_PACKET_SIZE = 65535;
}
