package com.brivilin.protocol.bedrock.packet;

/**
 * Bedrock packet ids (public Bedrock numbering); the codec writes the id as one byte.
 */
public enum BedrockPacketType {
    LOGIN(0x01),
    PLAY_STATUS(0x02),
    SERVER_TO_CLIENT_HANDSHAKE(0x03),
    CLIENT_TO_SERVER_HANDSHAKE(0x04),
    DISCONNECT(0x05),
    RESOURCE_PACKS_INFO(0x06),
    RESOURCE_PACK_STACK(0x07),
    RESOURCE_PACK_CLIENT_RESPONSE(0x08),
    TEXT(0x09),
    SET_TIME(0x0A),
    START_GAME(0x0B),
    ADD_PLAYER(0x0C),
    MOVE_PLAYER(0x13),
    UPDATE_BLOCK(0x15),
    LEVEL_CHUNK(0x3A),
    REQUEST_CHUNK_RADIUS(0x45),
    AVAILABLE_COMMANDS(0x4C),
    SET_LOCAL_PLAYER_AS_INITIALIZED(0x71);

    private static final BedrockPacketType[] BY_ID = new BedrockPacketType[256];

    static {
        for (BedrockPacketType type : values()) {
            BY_ID[type.id] = type;
        }
    }

    private final int id;

    BedrockPacketType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Returns null for an id no constant carries. */
    public static BedrockPacketType getById(int id) {
        return id >= 0 && id < BY_ID.length ? BY_ID[id] : null;
    }
}
