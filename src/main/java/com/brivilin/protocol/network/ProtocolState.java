package com.brivilin.protocol.network;

/**
 * Represents the full Bedrock protocol connection pipeline phase.
 */
public enum ProtocolState {
    DISCONNECTED,
    RAKNET_CONNECTING,
    RAKNET_CONNECTED,
    LOGIN_SENT,
    PLAY_STATUS_RECEIVED,
    HANDSHAKE_RECEIVED,
    HANDSHAKE_SENT,
    RESOURCE_PACKS_RECEIVED,
    RESOURCE_PACKS_COMPLETE,
    START_GAME_RECEIVED,
    CHUNKS_LOADING,
    SPAWNED,
    DISCONNECTING;

    /**
     * Check if we're in a connected state.
     */
    public boolean isConnected() {
        // Both checks compare ordinals, so adding or reordering constants changes what they
        // accept.
        return this.ordinal() >= RAKNET_CONNECTED.ordinal() && this.ordinal() < DISCONNECTING.ordinal();
    }

    /**
     * Check if we've fully joined the game.
     */
    public boolean isGameReady() {
        // True for SPAWNED and every constant after it, which includes DISCONNECTING.
        return this.ordinal() >= SPAWNED.ordinal();
    }
}
