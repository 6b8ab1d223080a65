/*
 * Drives one Bedrock connection attempt from the RakNet link to spawning in the world. connect
 * records the target, opens RakNet, registers onPacketReceived on the session and sends the login.
 * After that, each decoded packet goes to a handler that moves the volatile ProtocolState forward
 * and sends whatever reply the server expects: the handshake response, the resource pack
 * responses, the chunk radius request and the initialized notice. The future returned by connect
 * finishes with success on play status 3. It finishes with failure on a RakNet failure or
 * exception, a failing play status, or a server disconnect. The stored StartGame packet is read
 * later by sendInitialized, handleLevelChunk and getStartGameData.
 */
package com.brivilin.protocol.network;

import com.brivilin.BRIVILIN;
import com.brivilin.account.HeroAccountClient;
import com.brivilin.protocol.bedrock.crypto.BedrockCrypto;
import com.brivilin.protocol.bedrock.login.LoginHandler;
import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketCodec;
import com.brivilin.protocol.bedrock.packet.impl.AddPlayerPacket;
import com.brivilin.protocol.bedrock.packet.impl.DisconnectPacket;
import com.brivilin.protocol.bedrock.packet.impl.LevelChunkPacket;
import com.brivilin.protocol.bedrock.packet.impl.MovePlayerPacket;
import com.brivilin.protocol.bedrock.packet.impl.PlayStatusPacket;
import com.brivilin.protocol.bedrock.packet.impl.RequestChunkRadiusPacket;
import com.brivilin.protocol.bedrock.packet.impl.ResourcePackClientResponsePacket;
import com.brivilin.protocol.bedrock.packet.impl.ResourcePackStackPacket;
import com.brivilin.protocol.bedrock.packet.impl.ResourcePacksInfoPacket;
import com.brivilin.protocol.bedrock.packet.impl.ServerToClientHandshakePacket;
import com.brivilin.protocol.bedrock.packet.impl.SetLocalPlayerAsInitializedPacket;
import com.brivilin.protocol.bedrock.packet.impl.SetTimePacket;
import com.brivilin.protocol.bedrock.packet.impl.StartGamePacket;
import com.brivilin.protocol.bedrock.packet.impl.TextPacket;
import com.brivilin.protocol.bedrock.packet.impl.UpdateBlockPacket;
import com.brivilin.protocol.bedrock.raknet.RakNetClient;
import com.brivilin.protocol.bedrock.raknet.RakNetSession;
import com.brivilin.protocol.translation.ChunkTranslator;

import io.netty.buffer.ByteBuf;

import java.util.concurrent.CompletableFuture;

/**
 * Bedrock protocol client — manages the full connection lifecycle.
 * Pipeline: RakNet connect → Login → Handshake → Encryption → Resource Packs → World Data
 */
public final class NetworkClient {

    private final RakNetClient rakNetClient;
    private final BedrockPacketCodec packetCodec;
    private final LoginHandler loginHandler;
    /**
     * Shared with the login handler and, once RakNet is up, attached to the session with
     * setCrypto. Any state the login handler stores in it is therefore seen by the session that
     * sends and receives packets.
     */
    private final BedrockCrypto crypto;
    private final ChunkTranslator chunkTranslator;

    /**
     * Volatile because it is written from RakNet and listener callbacks and read by getState,
     * isConnected and sendPacket, which may be called on another thread.
     */
    private volatile ProtocolState state;
    private String host;
    private int port;
    private String username;
    /**
     * Replaced on every connect call, and each handler completes whichever future is current. Once
     * a future is completed, later complete calls do nothing, so only the first outcome counts.
     */
    private CompletableFuture<ConnectionResult> connectionFuture;

    // World data from StartGame
    private StartGamePacket startGameData;

    /**
     * Builds the login handler from the same codec and crypto instances this class uses, so login
     * encoding and session encryption work on shared objects.
     */
    public NetworkClient() {
        this.state = ProtocolState.DISCONNECTED;
        this.rakNetClient = new RakNetClient();
        this.packetCodec = new BedrockPacketCodec();
        this.crypto = new BedrockCrypto();
        this.loginHandler = new LoginHandler(packetCodec, crypto);
        this.chunkTranslator = new ChunkTranslator();
    }

    public BedrockPacketCodec getPacketCodec() { return packetCodec; }
    public BedrockCrypto getCrypto() { return crypto; }
    public ChunkTranslator getChunkTranslator() { return chunkTranslator; }
    public LoginHandler getLoginHandler() { return loginHandler; }

    /**
     * Connect to a Bedrock server.
     *
     * @return CompletableFuture that completes with connection result
     */
    public CompletableFuture<ConnectionResult> connect(String host, int port, String username) {
        this.host = host;
        this.port = port;
        this.username = username;
        // State is set before the RakNet attempt starts, so a caller polling getState sees
        // progress at once, before any callback runs.
        this.state = ProtocolState.RAKNET_CONNECTING;
        this.connectionFuture = new CompletableFuture<>();

        BRIVILIN.getLogger().info("=== J2B MC Connection Pipeline ===");
        BRIVILIN.getLogger().info("Phase 1: RakNet connection to {}:{}", host, port);

        // Establish RakNet connection
        rakNetClient.connect(host, port).thenAccept(success -> {
            // A false result from RakNet ends the attempt here; no session listener is registered
            // and no login is sent.
            if (!success) {
                this.state = ProtocolState.DISCONNECTED;
                connectionFuture.complete(new ConnectionResult(false, "RakNet connection failed"));
                return;
            }

            this.state = ProtocolState.RAKNET_CONNECTED;
            HeroAccountClient.report("bedrock_connected");

            // Set up packet handler
            var session = rakNetClient.getSession();
            // Crypto and the listener are attached before the login goes out, so the server's
            // first replies are already routed to onPacketReceived.
            session.setCrypto(crypto);
            session.addListener(this::onPacketReceived);

            // Send login packet
            BRIVILIN.getLogger().info("Phase 2: Sending login packet");
            sendLogin(session);
        }).exceptionally(e -> {
            // A RakNet attempt that completes exceptionally, or a login that throws while being
            // built or sent, ends the attempt as a failed result too.
            this.state = ProtocolState.DISCONNECTED;
            connectionFuture.complete(new ConnectionResult(false, "Connection failed: " + e.getMessage()));
            return null;
        });

        // Returned before RakNet finishes. It stays pending until one of the completing events
        // happens; a RakNet success alone does not complete it.
        return connectionFuture;
    }

    /**
     * Send the login packet to the server.
     */
    private void sendLogin(RakNetSession session) {
        // Set before the packet is built, so if building or sending throws, the exceptionally
        // branch in connect moves the state to DISCONNECTED.
        this.state = ProtocolState.LOGIN_SENT;

        // Called first: it sets the key pair that createLoginPacket signs the chain with.
        loginHandler.initiateLogin();

        ByteBuf encoded = packetCodec.encode(loginHandler.createLoginPacket());
        session.sendEncapsulated(encoded);
        BRIVILIN.getLogger().info("Login packet sent ({} bytes)", encoded.readableBytes());
    }

    /**
     * Handle incoming Bedrock protocol packets.
     */
    private void onPacketReceived(ByteBuf data) {
        // Packets the codec cannot decode come back as null and are dropped without a log line.
        BedrockPacket packet = packetCodec.decode(data);
        if (packet == null) return;

        BRIVILIN.getLogger().info("Received packet: {}", packet.getType());

        // Each cast relies on the codec returning the class that matches the reported type.
        switch (packet.getType()) {
            case PLAY_STATUS -> handlePlayStatus((PlayStatusPacket) packet);
            case SERVER_TO_CLIENT_HANDSHAKE -> handleHandshake((ServerToClientHandshakePacket) packet);
            case RESOURCE_PACKS_INFO -> handleResourcePacksInfo((ResourcePacksInfoPacket) packet);
            case RESOURCE_PACK_STACK -> handleResourcePackStack((ResourcePackStackPacket) packet);
            case START_GAME -> handleStartGame((StartGamePacket) packet);
            case LEVEL_CHUNK -> handleLevelChunk((LevelChunkPacket) packet);
            case SET_TIME -> handleSetTime((SetTimePacket) packet);
            case TEXT -> handleText((TextPacket) packet);
            case MOVE_PLAYER -> handleMovePlayer((MovePlayerPacket) packet);
            case ADD_PLAYER -> handleAddPlayer((AddPlayerPacket) packet);
            case UPDATE_BLOCK -> handleUpdateBlock((UpdateBlockPacket) packet);
            case DISCONNECT -> handleDisconnect((DisconnectPacket) packet);
            default -> BRIVILIN.getLogger().trace("Unhandled packet: {} ({} bytes)", packet.getType(), data.readableBytes());
        }
    }

    /**
     * Example: status 3 sets SPAWNED, sends SetLocalPlayerAsInitialized and completes with
     * success. Status 7 sets DISCONNECTED and completes with failure "Login failed: server full".
     * Status 4 falls through to "Unknown play status: 4". Status 0 only logs and leaves the future
     * pending for later packets.
     */
    private void handlePlayStatus(PlayStatusPacket packet) {
        // Set for every status and then overwritten on the spawn and failure paths. Only status 0
        // keeps PLAY_STATUS_RECEIVED.
        this.state = ProtocolState.PLAY_STATUS_RECEIVED;
        int status = packet.getStatus();

        BRIVILIN.getLogger().info("Play status: {} ({}))", switch (status) {
            case 0 -> "LOGIN_SUCCESS";
            case 1 -> "LOGIN_FAILED_CLIENT";
            case 2 -> "LOGIN_FAILED_SERVER";
            case 3 -> "PLAYER_SPAWN";
            default -> "UNKNOWN";
        }, status);

        if (status == 0) {
            BRIVILIN.getLogger().info("Phase 3: Login successful, waiting for handshake...");
        } else if (status == 3) {
            this.state = ProtocolState.SPAWNED;
            BRIVILIN.getLogger().info("Phase 8: Player spawned in world");
            // Tell the server the client has finished loading
            sendInitialized();
            // Completed after sendInitialized, so the initialized notice is sent before callers
            // waiting on the future continue.
            connectionFuture.complete(new ConnectionResult(true, "Connected and spawned"));
        } else {
            String reason = switch (status) {
                case 1 -> "Login failed: client outdated";
                case 2 -> "Login failed: server outdated";
                case 6 -> "Login failed: edition mismatch";
                case 7 -> "Login failed: server full";
                default -> "Unknown play status: " + status;
            };
            this.state = ProtocolState.DISCONNECTED;
            connectionFuture.complete(new ConnectionResult(false, reason));
        }
    }

    /**
     * Send SetLocalPlayerAsInitialized to tell the server the client has finished
     * loading and spawned.
     */
    private void sendInitialized() {
        var session = rakNetClient.getSession();
        // With no session the notice is skipped quietly; the success result in handlePlayStatus is
        // still delivered.
        if (session == null) return;

        // Uses the entity ID from StartGame. If StartGame has not arrived, 0 is sent instead.
        long runtimeId = startGameData != null ? startGameData.getEntityId() : 0L;
        session.sendEncapsulated(packetCodec.encode(new SetLocalPlayerAsInitializedPacket(runtimeId)));
        BRIVILIN.getLogger().info("Sent SetLocalPlayerAsInitialized (entity {})", runtimeId);
    }

    private void handleHandshake(ServerToClientHandshakePacket packet) {
        this.state = ProtocolState.HANDSHAKE_RECEIVED;
        BRIVILIN.getLogger().info("Phase 4: Server handshake received, enabling encryption");

        // The login handler sees the server's handshake before createHandshakeResponse is called,
        // so the response is built from what the handshake carried.
        loginHandler.handlePacket(packet);

        // Send handshake response
        var session = rakNetClient.getSession();
        session.sendEncapsulated(packetCodec.encode(loginHandler.createHandshakeResponse()));

        // HANDSHAKE_SENT is only reached after the response has been handed to the session.
        this.state = ProtocolState.HANDSHAKE_SENT;
        BRIVILIN.getLogger().info("Phase 5: Encryption enabled, handshake response sent");
    }

    private void handleResourcePacksInfo(ResourcePacksInfoPacket packet) {
        this.state = ProtocolState.RESOURCE_PACKS_RECEIVED;
        BRIVILIN.getLogger().info("Phase 6: Resource packs info received ({} behaviour, {} resource)",
            packet.getBehaviourPacks().size(), packet.getResourcePacks().size());

        // Always answer HAVE_ALL_PACKS (status 3)
        ResourcePackClientResponsePacket response = new ResourcePackClientResponsePacket();
        // Sent no matter how many behaviour or resource packs the info lists, including when both
        // lists are empty.
        response.setStatus(ResourcePackClientResponsePacket.HAVE_ALL_PACKS);

        var session = rakNetClient.getSession();
        session.sendEncapsulated(packetCodec.encode(response));

        BRIVILIN.getLogger().info("Sent resource pack response: HAVE_ALL_PACKS");
    }

    private void handleResourcePackStack(ResourcePackStackPacket packet) {
        BRIVILIN.getLogger().info("Resource pack stack received (game version: {})", packet.getGameVersion());

        // Complete the resource pack exchange (status 4 = COMPLETED)
        ResourcePackClientResponsePacket response = new ResourcePackClientResponsePacket();
        // This second response ends the pack exchange. The state moves to RESOURCE_PACKS_COMPLETE
        // only after it has been sent.
        response.setStatus(ResourcePackClientResponsePacket.COMPLETED);

        var session = rakNetClient.getSession();
        session.sendEncapsulated(packetCodec.encode(response));

        this.state = ProtocolState.RESOURCE_PACKS_COMPLETE;
        BRIVILIN.getLogger().info("Sent resource pack response: COMPLETED");
    }

    private void handleStartGame(StartGamePacket packet) {
        this.state = ProtocolState.START_GAME_RECEIVED;
        // Kept for later use: sendInitialized reads the entity ID, handleLevelChunk checks it
        // before translating, and getStartGameData exposes it to callers.
        this.startGameData = packet;

        BRIVILIN.getLogger().info("=== World Data Received ===");
        BRIVILIN.getLogger().info("World: {}", packet.getWorldName());
        BRIVILIN.getLogger().info("Spawn: ({}, {}, {})", packet.getSpawnX(), packet.getSpawnY(), packet.getSpawnZ());
        BRIVILIN.getLogger().info("Gamemode: {} | Difficulty: {}", packet.getPlayerGameType(), packet.getDifficulty());
        BRIVILIN.getLogger().info("Level ID: {}", packet.getLevelId());
        BRIVILIN.getLogger().info("Entity ID: {}", packet.getEntityId());

        BRIVILIN.getLogger().info("Phase 7: Ready to receive chunks");

        // Request chunk radius
        var session = rakNetClient.getSession();
        // Without a session the radius request is skipped, but the StartGame data is still stored.
        if (session != null) {
            RequestChunkRadiusPacket radius = new RequestChunkRadiusPacket(RequestChunkRadiusPacket.DEFAULT_RADIUS);
            session.sendEncapsulated(packetCodec.encode(radius));
            BRIVILIN.getLogger().info("Sent RequestChunkRadius ({})", radius.getRadius());
        }
    }

    private void handleLevelChunk(LevelChunkPacket packet) {
        int cx = packet.getChunkX();
        int cz = packet.getChunkZ();
        int subCount = packet.getSubChunkCount();
        // A chunk with no data buffer counts as size 0, so it is logged but never translated.
        int dataSize = packet.getChunkData() != null ? packet.getChunkData().readableBytes() : 0;

        BRIVILIN.getLogger().info("Chunk received: ({}, {}) subChunks={} dataSize={}", cx, cz, subCount, dataSize);

        // Translate chunk for Java client
        if (dataSize > 0 && startGameData != null) {
            // Runs only when there is data and StartGame has arrived. Example: a 0-byte chunk, or
            // a chunk received before StartGame, is logged and then skipped.
            chunkTranslator.translateChunk(packet.getChunkData(), cx, cz, subCount);
        }

        // Update state; chunks that arrive after spawn keep SPAWNED
        if (state != ProtocolState.SPAWNED) this.state = ProtocolState.CHUNKS_LOADING;
    }

    private void handleSetTime(SetTimePacket packet) {
        // Ignored
    }

    private void handleText(TextPacket packet) {
        // Text types not listed here are logged with the prefix "Text".
        String prefix = switch (packet.getTextType()) {
            case TextPacket.TYPE_CHAT -> "Chat";
            case TextPacket.TYPE_POPUP -> "Popup";
            case TextPacket.TYPE_TIP -> "Tip";
            case TextPacket.TYPE_SYSTEM -> "System";
            case TextPacket.TYPE_JSON -> "JSON";
            default -> "Text";
        };
        BRIVILIN.getLogger().info("[{}] {}", prefix, packet.getMessage());
    }

    private void handleMovePlayer(MovePlayerPacket packet) {
        BRIVILIN.getLogger().trace("MovePlayer: entity={} pos=({}, {}, {})",
            packet.getRuntimeEntityId(), packet.getX(), packet.getY(), packet.getZ());
    }

    private void handleAddPlayer(AddPlayerPacket packet) {
        BRIVILIN.getLogger().info("Player joined: {} (UUID: {}) at ({}, {}, {})",
            packet.getUsername(), packet.getUuid(), packet.getX(), packet.getY(), packet.getZ());
    }

    private void handleUpdateBlock(UpdateBlockPacket packet) {
        BRIVILIN.getLogger().trace("Block update: ({}, {}, {}) runtimeId={} flags={} layer={}",
            packet.getX(), packet.getY(), packet.getZ(), packet.getBlockRuntimeId(),
            packet.getFlags(), packet.getLayer());
    }

    private void handleDisconnect(DisconnectPacket packet) {
        // The message is logged only when the server did not ask to hide the disconnect screen;
        // the disconnect runs in both cases.
        if (!packet.isHideDisconnectScreen()) {
            BRIVILIN.getLogger().info("Server disconnected: {}", packet.getMessage());
        }
        // The connection is torn down before the result is reported, so the state is already
        // DISCONNECTED when the future completes.
        disconnect();
        // Completes only while the attempt is still pending. After a successful spawn the future
        // is done, so a later disconnect packet changes the state but not the result.
        if (connectionFuture != null && !connectionFuture.isDone()) {
            connectionFuture.complete(new ConnectionResult(false, "Disconnected: " + packet.getMessage()));
        }
    }

    /**
     * Disconnect from the Bedrock server.
     */
    public void disconnect() {
        // DISCONNECTING only lasts while rakNetClient.disconnect runs. If that call throws, the
        // state stays DISCONNECTING.
        this.state = ProtocolState.DISCONNECTING;
        rakNetClient.disconnect();
        this.state = ProtocolState.DISCONNECTED;
        BRIVILIN.getLogger().info("Disconnected from Bedrock server");
    }

    /**
     * Send a packet to the connected server.
     */
    public void sendPacket(ByteBuf data) {
        var session = rakNetClient.getSession();
        // Data is dropped without notice when there is no session, or when the state is neither
        // connected nor game-ready. The caller gets no sign that nothing was sent.
        if (session != null && (state.isConnected() || state.isGameReady())) {
            session.sendEncapsulated(data);
        }
    }

    public ProtocolState getState() { return state; }
    /**
     * Uses the same test as sendPacket, so a true result here means sendPacket will try to send,
     * provided a session exists.
     */
    public boolean isConnected() { return state.isConnected() || state.isGameReady(); }
    public String getHost() { return host; }
    public int getPort() { return port; }
    public StartGamePacket getStartGameData() { return startGameData; }

    /**
     * Result of a connection attempt.
     */
    public record ConnectionResult(boolean success, String message) {}
}
