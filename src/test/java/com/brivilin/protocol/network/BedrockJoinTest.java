package com.brivilin.protocol.network;

import static com.brivilin.protocol.bedrock.packet.BedrockPacketType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brivilin.BRIVILIN;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import standin.BedrockServer;
import standin.Host;

/** J9: joining a Bedrock server the way ServerListMixin.interceptConnect starts it. */
class BedrockJoinTest {

    @Test
    void joinRunsLoginEncryptionPacksAndChunksUntilSpawned() throws Exception {
        Host.boot();
        try (BedrockServer server = new BedrockServer(0, "J9").start()) {
            String address = "127.0.0.1:" + server.getPort();
            NetworkClient.ConnectionResult result = BRIVILIN.getNetworkManager()
                    .connectCandidates(BRIVILIN.getServerManager().resolve(address), "Tester")
                    .get(20, TimeUnit.SECONDS);
            assertEquals(new NetworkClient.ConnectionResult(true, "Connected and spawned"), result);

            // SetLocalPlayerAsInitialized goes out as the join completes; give it time to land.
            for (int i = 0; i < 50 && server.getReceived().size() < 6; i++) Thread.sleep(20);
            // Everything after Login was encrypted both ways: a wrong key would decode to nothing.
            assertEquals(List.of(LOGIN, CLIENT_TO_SERVER_HANDSHAKE, RESOURCE_PACK_CLIENT_RESPONSE,
                    RESOURCE_PACK_CLIENT_RESPONSE, REQUEST_CHUNK_RADIUS, SET_LOCAL_PLAYER_AS_INITIALIZED),
                    server.getReceived());

            String status = Host.dispatch("/j2b status").replaceAll("§.", "");
            assertTrue(status.contains("Connected to: " + address), status);
            assertTrue(status.contains("State: SPAWNED"), status);
            assertTrue(status.contains("Chunks loaded: 4"), status);
            assertTrue(Host.dispatch("/j2b report").contains("Server: " + address));
        } finally {
            BRIVILIN.getNetworkManager().disconnectAll();
        }
    }
}
