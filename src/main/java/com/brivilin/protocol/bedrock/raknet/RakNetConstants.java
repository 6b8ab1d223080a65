/*
 * Collects fixed values for RakNet framing: the magic byte sequence, MTU bounds, packet ID bytes,
 * protocol version numbers, and window, split and timeout limits. The class has no instance state
 * and serves only as a static holder.
 */
package com.brivilin.protocol.bedrock.raknet;

/**
 * RakNet protocol constants.
 * Based on RakNet protocol version 11.
 */
public final class RakNetConstants {

    /**
     * Private so the class cannot be instantiated.
     */
    private RakNetConstants() {}

    // ── Magic bytes for unconnected messages ──
    public static final byte[] MAGIC = {
            0x00, (byte) 0xFF, (byte) 0xFF, 0x00, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0xFE,
            (byte) 0xFD, (byte) 0xFD, (byte) 0xFD, (byte) 0xFD, 0x12, 0x34, 0x56, 0x78
    };

    // ── MTU Constraints ──
    public static final int MAX_MTU = 1492;
    public static final int MIN_MTU = 400;
    /**
     * The default sits inside the allowed range: 400 <= 1464 <= 1492.
     */
    public static final int DEFAULT_MTU = 1464;

    // ── Unconnected Packet IDs ──
    public static final byte ID_OPEN_CONNECTION_REQUEST_1 = 0x05;
    public static final byte ID_OPEN_CONNECTION_REPLY_1 = 0x06;
    public static final byte ID_OPEN_CONNECTION_REQUEST_2 = 0x07;
    public static final byte ID_OPEN_CONNECTION_REPLY_2 = 0x08;

    // ── Connected Packet IDs ──
    public static final byte ID_CONNECTED_PING = 0x00;
    public static final byte ID_CONNECTED_PONG = 0x03;
    public static final byte ID_DISCONNECTION_NOTIFICATION = 0x15;

    // ── Game Packet Flags ──
    public static final byte ID_ACK = (byte) 0xC0;
    /**
     * The casts are needed because 0xC0 and 0xA0 exceed Byte.MAX_VALUE; as signed bytes they hold
     * -64 and -96.
     */
    public static final byte ID_NACK = (byte) 0xA0;

    // ── Protocol Version ──
    public static final int PROTOCOL_VERSION = 0x0B;
    public static final int BEDROCK_PROTOCOL_VERSION = 685;

    // ── Constants ──
    public static final int WINDOW_SIZE = 256;
    public static final int MAX_SPLIT_COUNT = 128;
    /**
     * Milliseconds, so 10_000 is ten seconds.
     */
    public static final long TIMEOUT_MS = 10_000;
}
