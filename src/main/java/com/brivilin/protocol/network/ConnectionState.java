/*
 * Declares connection phases only; nothing here enforces or checks moves between them.
 */
package com.brivilin.protocol.network;

/**
 * Bedrock protocol connection state machine.
 */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    RAKNET_CONNECTED,
    LOGIN_SENT,
    AUTHENTICATING,
    AUTHENTICATED,
    LOGIN_COMPLETE,
    CONNECTED,
    DISCONNECTING
}
