/*
 * Tracks when keepalives were last sent and last acknowledged, using wall-clock milliseconds.
 * shouldSendKeepalive measures from the last markKeepaliveSent, while isConnectionAlive and
 * checkTimeout measure from the last markKeepaliveReceived, so sending and liveness move
 * independently.
 */
package com.brivilin.protocol.network.handlers;

import com.brivilin.BRIVILIN;

public final class BedrockKeepaliveHandler {

    /**
     * Both stamps start at construction, so a new handler counts as alive for its first 30 seconds
     * and is not due to send until 10 seconds have passed.
     */
    private long lastKeepalive = System.currentTimeMillis();
    private long lastKeepaliveResponse = System.currentTimeMillis();
    private int keepaliveId = 0;

    private static final long KEEPALIVE_INTERVAL_MS = 10000L;
    private static final long KEEPALIVE_TIMEOUT_MS = 30000L;

    public int getNextKeepaliveId() {
        return ++keepaliveId;
    }

    public boolean shouldSendKeepalive() {
        return System.currentTimeMillis() - lastKeepalive > KEEPALIVE_INTERVAL_MS;
    }

    public void markKeepaliveSent() {
        lastKeepalive = System.currentTimeMillis();
    }

    public void markKeepaliveReceived(int id) {
        lastKeepaliveResponse = System.currentTimeMillis();
        BRIVILIN.getLogger().trace("Keepalive acknowledged: {}", id);
    }

    public boolean isConnectionAlive() {
        return System.currentTimeMillis() - lastKeepaliveResponse < KEEPALIVE_TIMEOUT_MS;
    }

    public boolean checkTimeout() {
        if (!isConnectionAlive()) {
            BRIVILIN.getLogger().warn("Connection timed out (no keepalive for {}ms)",
                System.currentTimeMillis() - lastKeepaliveResponse);
            return true;
        }
        return false;
    }
}
