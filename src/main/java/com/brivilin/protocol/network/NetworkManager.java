package com.brivilin.protocol.network;

import com.brivilin.BRIVILIN;
import com.brivilin.compatibility.report.CompatibilityReport;
import com.brivilin.compatibility.report.ReportGenerator;
import com.brivilin.core.util.ServerAddressResolver;
import com.brivilin.protocol.bedrock.BedrockProtocol;
import com.brivilin.protocol.bedrock.packet.impl.StartGamePacket;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Manages all network connections and the protocol translation pipeline.
 */
public final class NetworkManager {

    /**
     * Keyed by "host:port". A later connect to the same host and port disconnects and replaces
     * the stored client, and a concurrent map is used because connection callbacks run outside the
     * caller's thread.
     */
    private final Map<String, NetworkClient> activeConnections = new ConcurrentHashMap<>();
    private final ReportGenerator reportGenerator = new ReportGenerator();
    private volatile CompatibilityReport lastReport;
    private boolean initialized = false;

    public CompatibilityReport getLastReport() { return lastReport; }

    public void initialize() {
        // Repeat calls return early, so the manager registers with the event bus once.
        if (initialized) return;

        BRIVILIN.getEventBus().register(this);
        initialized = true;
        BRIVILIN.getLogger().info("Network manager initialized");
    }

    public boolean isInitialized() { return initialized; }

    /**
     * Connect to a Bedrock server and initiate the translation pipeline.
     * Pipeline: RakNet → Login → Handshake → Resource Packs → Start Game → Spawn
     *
     * @param host   Server hostname
     * @param port   Server port
     * @param username Player username
     * @return CompletableFuture with connection result
     */
    public CompletableFuture<NetworkClient.ConnectionResult> connect(String host, int port, String username) {
        // For example, host "srv" and port 19132 give the key "srv:19132".
        String connectionKey = host + ":" + port;
        NetworkClient client = new NetworkClient();
        // Stored before the handshake starts, so disconnect and getActiveConnection can reach a
        // client that is still connecting. The entry is removed only when the result is a failure,
        // and only while it still holds this client.
        NetworkClient previous = activeConnections.put(connectionKey, client);
        if (previous != null) previous.disconnect();

        long startTime = System.currentTimeMillis();
        BRIVILIN.getLogger().info("=== J2B MC Network Pipeline Starting ===");
        BRIVILIN.getLogger().info("Target: {}:{} | User: {}", host, port, username);

        return client.connect(host, port, username).thenApply(result -> {
            // Covers everything from the RakNet attempt through spawn or failure.
            long elapsed = System.currentTimeMillis() - startTime;

            if (result.success()) {
                BRIVILIN.getLogger().info("=== Connection Pipeline Complete in {}ms ===", elapsed);
                BRIVILIN.getLogger().info("Server: {}:{}", host, port);

                // Generate compatibility report, with the protocol version taken from BedrockProtocol
                String serverVersion = "Unknown";
                StartGamePacket startData = client.getStartGameData();
                // Stays "Unknown" when no StartGame packet was stored. The protocol number is this
                // client's latest, not a value read from the server.
                if (startData != null) {
                    serverVersion = "protocol " + BedrockProtocol.LATEST.getProtocolVersion()
                            + " (world: " + startData.getWorldName() + ")";
                }

                CompatibilityReport report = reportGenerator.generateReport(
                    host + ":" + port, serverVersion);
                // Volatile, so getLastReport sees the newest report from other threads.
                lastReport = report;
                BRIVILIN.getLogger().info("\n{}", report);

            } else {
                BRIVILIN.getLogger().error("=== Connection Failed after {}ms: {} ===", elapsed, result.message());
                activeConnections.remove(connectionKey, client);
            }

            return result;
        });
    }

    /**
     * Connect to the first reachable endpoint from an ordered candidate list,
     * moving on to the next endpoint when one fails.
     */
    public CompletableFuture<NetworkClient.ConnectionResult> connectCandidates(
            List<ServerAddressResolver.Endpoint> endpoints, String username) {
        // A null or empty list fails at once, without any network activity.
        if (endpoints == null || endpoints.isEmpty()) {
            return CompletableFuture.completedFuture(
                new NetworkClient.ConnectionResult(false, "No server address to connect to"));
        }
        return tryCandidate(endpoints, 0, username);
    }

    private CompletableFuture<NetworkClient.ConnectionResult> tryCandidate(
            List<ServerAddressResolver.Endpoint> endpoints,
            int index, String username) {
        // Reached only after every endpoint has failed. The individual failure reasons are only
        // logged.
        if (index >= endpoints.size()) {
            return CompletableFuture.completedFuture(
                new NetworkClient.ConnectionResult(false, "All ports unreachable"));
        }
        var endpoint = endpoints.get(index);
        BRIVILIN.getLogger().info("[J2B] Trying Bedrock endpoint {}:{} ({}/{})",
            endpoint.host(), endpoint.port(), index + 1, endpoints.size());

        // Endpoints are tried one at a time, in list order. The next one starts only after the
        // previous future completes with an unsuccessful result, and an exceptional completion
        // passes through without trying further endpoints.
        return connect(endpoint.host(), endpoint.port(), username).thenCompose(result -> {
            if (result.success()) {
                return CompletableFuture.completedFuture(result);
            }
            BRIVILIN.getLogger().info("[J2B] Endpoint {}:{} failed ({}), trying next",
                endpoint.host(), endpoint.port(), result.message());
            return tryCandidate(endpoints, index + 1, username);
        });
    }

    /**
     * Disconnect from a specific server.
     */
    public void disconnect(String host, int port) {
        // The entry is removed before disconnecting, so getActiveConnection stops returning this
        // client.
        NetworkClient client = activeConnections.remove(host + ":" + port);
        if (client != null) {
            client.disconnect();
        }
    }

    /**
     * Disconnect all active connections.
     */
    public void disconnectAll() {
        activeConnections.values().forEach(NetworkClient::disconnect);
        activeConnections.clear();
    }

    /**
     * Get one of the active connections, or null if there is none.
     */
    public NetworkClient getActiveConnection() {
        // With several connections the choice is arbitrary, because ConcurrentHashMap defines no
        // iteration order.
        return activeConnections.isEmpty() ? null
            : activeConnections.values().iterator().next();
    }

    /**
     * Get the count of pending translated chunks.
     */
    public int getChunkCount() {
        NetworkClient client = getActiveConnection();
        // Returns 0 when there is no active connection.
        return client != null ? client.getChunkTranslator().getPendingCount() : 0;
    }

    public void shutdown() {
        disconnectAll();
        BRIVILIN.getLogger().info("Network manager shut down");
    }
}
