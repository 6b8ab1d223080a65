/*
 * Drives the client side of a Bedrock login and tracks its progress in a LoginState. The
 * constructor fills the gamertag and XUID from SessionBridge. initiateLogin then creates the
 * result future and takes the key pair from the shared BedrockCrypto; it must run before
 * createLoginPacket, which signs the chain with that key pair. handlePacket routes incoming
 * packets: a server handshake installs the server key in the crypto object, and a play status
 * moves the state on, completes the future with success, or fails it. The caller sends the packets
 * this class creates, since it does no I/O itself.
 */
package com.brivilin.protocol.bedrock.login;

import com.brivilin.BRIVILIN;
import com.brivilin.protocol.bedrock.BedrockProtocol;
import com.brivilin.protocol.bedrock.crypto.BedrockCrypto;
import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketCodec;
import com.brivilin.protocol.bedrock.packet.impl.ClientToServerHandshakePacket;
import com.brivilin.protocol.bedrock.packet.impl.LoginPacket;
import com.brivilin.protocol.bedrock.packet.impl.PlayStatusPacket;
import com.brivilin.protocol.bedrock.packet.impl.ServerToClientHandshakePacket;

import java.security.KeyPair;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/**
 * Handles the Bedrock login sequence.
 *
 * Flow:
 * 1. Read the player's identity via SessionBridge
 * 2. Send LoginPacket with a self-signed JWT chain
 * 3. Server responds with PlayStatus + Handshake
 * 4. Client completes ECDH key exchange
 * 5. Enter encrypted play phase
 */
public final class LoginHandler {

    private static final int BEDROCK_PROTOCOL_VERSION = BedrockProtocol.LATEST.getProtocolVersion();

    private final BedrockPacketCodec codec;
    private final BedrockCrypto crypto;
    private final SessionBridge sessionBridge;
    private KeyPair keyPair;
    private String gamertag = "BRIVILINPlayer";
    private String xuid = "";
    /**
     * Needs both a successful session result and a non-empty access token; the shown SessionBridge
     * always returns an empty token, so this stays false.
     */
    private boolean onlineAuthed = false;
    /**
     * Null until initiateLogin runs; until then fail and complete only change state and log.
     */
    private CompletableFuture<LoginResult> loginFuture;

    public enum LoginState {
        IDLE, LOGIN_SENT, PLAY_STATUS_RECEIVED, HANDSHAKE_RECEIVED,
        HANDSHAKE_SENT, COMPLETED, FAILED
    }

    private LoginState state = LoginState.IDLE;

    public LoginHandler(BedrockPacketCodec codec, BedrockCrypto crypto) {
        this.codec = codec;
        this.crypto = crypto;
        this.sessionBridge = new SessionBridge();
        // Authentication runs in the constructor, so the session is read once per handler.
        authenticateWithSession();
    }

    /**
     * Takes gamertag, XUID and online state from the session bridge result.
     */
    private void authenticateWithSession() {
        SessionBridge.AuthResult result = sessionBridge.authenticateWithSession();
        this.gamertag = result.gamertag();
        this.xuid = result.xuid();
        this.onlineAuthed = result.success() && !result.accessToken().isEmpty();
        BRIVILIN.getLogger().info("Bedrock auth: user={}, xuid={}, online={}",
                gamertag, xuid.isEmpty() ? "N/A" : xuid, onlineAuthed);
    }

    public BedrockCrypto getCrypto() {
        return crypto;
    }

    public String getGamertag() {
        return gamertag;
    }

    public String getXuid() {
        return xuid;
    }

    public boolean isOnlineAuthed() {
        return onlineAuthed;
    }

    /**
     * Initiates the login sequence.
     */
    public CompletableFuture<LoginResult> initiateLogin() {
        this.loginFuture = new CompletableFuture<>();
        // keyPair stays null until this point, and createLoginPacket signs with it.
        this.keyPair = crypto.getLocalKeyPair();
        this.state = LoginState.LOGIN_SENT;
        BRIVILIN.getLogger().info("Login initiated (protocol {}) for user {}", BEDROCK_PROTOCOL_VERSION, gamertag);
        return loginFuture;
    }

    /**
     * Creates the login packet with a self-signed JWT chain for the gamertag.
     * The UUID is derived from the XUID when one is present, otherwise from the gamertag.
     */
    public LoginPacket createLoginPacket() {
        LoginPacket packet = new LoginPacket();
        packet.setProtocolVersion(BEDROCK_PROTOCOL_VERSION);
        // The default UUID is name-based on the gamertag's bytes, so the same gamertag always
        // gives the same UUID.
        UUID uuid = UUID.nameUUIDFromBytes(gamertag.getBytes());
        if (!xuid.isEmpty()) {
            // A 32-character XUID gains dashes, e.g. "0123456789abcdef0123456789abcdef" becomes
            // "01234567-89ab-cdef-0123-456789abcdef"; other strings pass through unchanged, and
            // UUID.fromString throws if the result is not a valid UUID string.
            uuid = UUID.fromString(xuid.replaceFirst(
                    "(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
        }
        JwtChain chain = JwtChain.createOfflineChain(gamertag, uuid, keyPair);
        packet.setChain(chain);
        BRIVILIN.getLogger().info("Login packet created: user={}, xuid={}, tokens={}",
                gamertag, xuid.isEmpty() ? "self-signed" : xuid, chain.size());
        return packet;
    }

    /**
     * Handles an incoming packet during the login phase.
     */
    public void handlePacket(BedrockPacket packet) {
        // Casts by the reported type, so a packet must be of the class matching its type; any
        // other type is logged and ignored without changing state.
        switch (packet.getType()) {
            case PLAY_STATUS -> handlePlayStatus((PlayStatusPacket) packet);
            case SERVER_TO_CLIENT_HANDSHAKE -> handleHandshake((ServerToClientHandshakePacket) packet);
            default -> BRIVILIN.getLogger().info("Login handler ignoring packet: {}", packet.getType());
        }
    }

    private void handlePlayStatus(PlayStatusPacket packet) {
        int status = packet.getStatus();
        BRIVILIN.getLogger().info("Play status: {}", status);
        switch (status) {
            // Status 0 only records acceptance; the future stays pending.
            case 0 -> {
                state = LoginState.PLAY_STATUS_RECEIVED;
                BRIVILIN.getLogger().info("Login accepted by server");
            }
            case 1 -> fail("Login failed: outdated client");
            case 2 -> fail("Login failed: outdated server");
            // Status 3 is the only success path, and it completes the future with status 0.
            case 3 -> {
                state = LoginState.COMPLETED;
                complete(new LoginResult(0, "Login successful"));
            }
            case 6 -> fail("Login failed: edition mismatch");
            case 7 -> fail("Login failed: server full");
            // Every other status is a failure code too.
            default -> fail("Unknown play status: " + status);
        }
    }

    private void handleHandshake(ServerToClientHandshakePacket packet) {
        BRIVILIN.getLogger().info("Received server handshake, enabling encryption");
        byte[] serverPubKey = packet.extractServerPublicKey();
        byte[] serverSalt = packet.extractServerSalt();
        if (serverPubKey.length > 0) {
            // setServerKey already derives the ciphers and turns encryption on; enable() then
            // finds both ciphers present and leaves it on.
            crypto.setServerKey(serverPubKey, serverSalt);
            crypto.enable();
            BRIVILIN.getLogger().info("Encryption enabled with ECDH + AES-256-CFB8 (server salt: {} bytes)",
                    serverSalt.length);
        } else {
            BRIVILIN.getLogger().warn("No server public key in handshake");
        }
        // The state moves on even without a key, so traffic stays unencrypted while the login
        // continues.
        state = LoginState.HANDSHAKE_RECEIVED;
    }

    /**
     * Creates the client-to-server handshake response.
     */
    public ClientToServerHandshakePacket createHandshakeResponse() {
        // Only sets the state; the caller sends the returned packet.
        state = LoginState.HANDSHAKE_SENT;
        return new ClientToServerHandshakePacket();
    }

    public boolean isComplete() {
        return state == LoginState.COMPLETED;
    }

    public LoginState getState() {
        return state;
    }

    /**
     * Failures complete the future with status 1, which isSuccess reports as false.
     */
    private void fail(String message) {
        state = LoginState.FAILED;
        BRIVILIN.getLogger().error("Login failed: {}", message);
        if (loginFuture != null) {
            loginFuture.complete(new LoginResult(1, message));
        }
    }

    /**
     * Completing an already completed future has no effect, so only the first outcome counts.
     */
    private void complete(LoginResult result) {
        if (loginFuture != null) {
            loginFuture.complete(result);
        }
    }

    /**
     * Result of a login attempt.
     */
    public record LoginResult(int status, String message) {
        public boolean isSuccess() { return status == 0; }
    }
}
