package com.brivilin.protocol.bedrock.login;

import com.brivilin.BRIVILIN;

import java.net.http.HttpClient;
import java.time.Duration;

import net.minecraft.client.Minecraft;

/**
 * Reads the player's current Minecraft session for the Bedrock login.
 */
public final class SessionBridge {

    private final HttpClient httpClient;

    public SessionBridge() {
        this.httpClient = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(10))
                .build();
    }

    /**
     * Reads the player's username from the current Minecraft session,
     * falling back to a default name if the session cannot be read.
     */
    public SessionInfo getSessionInfo() {
        // Any exception, such as a missing client instance, falls back to "BRIVILINPlayer", the same
        // default LoginHandler starts with.
        try {
            String username = Minecraft.getInstance().getUser().getName();

            BRIVILIN.getLogger().info("User: user={}", username);
            // The UUID and token are always empty and online is always false, in both branches.
            return new SessionInfo(username, "", "", false);
        } catch (Exception e) {
            BRIVILIN.getLogger().warn("Could not read session: {}", e.getMessage());
            return new SessionInfo("BRIVILINPlayer", "", "", false);
        }
    }

    /**
     * Returns an offline result for the session's username; the login
     * then uses a self-signed JWT chain.
     */
    public AuthResult authenticateWithSession() {
        // Always reports success with an empty XUID and token. LoginHandler therefore derives the
        // UUID from the gamertag and marks the login as not online.
        SessionInfo session = getSessionInfo();
        BRIVILIN.getLogger().info("Offline mode - using self-signed JWT chain for {}", session.username);
        return new AuthResult(true, "Offline mode",
                session.username, "", "");
    }

    public record SessionInfo(
            String username,
            String uuid,
            String accessToken,
            boolean online
    ) {}

    public record AuthResult(
            boolean success,
            String message,
            String gamertag,
            String xuid,
            String accessToken
    ) {}
}
