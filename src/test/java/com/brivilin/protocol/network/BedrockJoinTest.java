/*
 * Runs a Bedrock join against a local server, plus the pieces the join rests on. It covers
 * connecting through resolved candidates until spawn, replacing an earlier connection to the same
 * server, and the signatures on the offline login chain. It also covers a server-full status
 * ending the login, and RakNet frame headers for reliable, sequenced and split messages. The
 * private helpers build a RakNet session whose listener turns each delivered payload into a UTF-8
 * string and then releases it.
 */
package com.brivilin.protocol.network;

import static com.brivilin.protocol.bedrock.packet.BedrockPacketType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.brivilin.BRIVILIN;
import com.brivilin.core.util.CryptoUtils;
import com.brivilin.protocol.bedrock.crypto.BedrockCrypto;
import com.brivilin.protocol.bedrock.login.JwtChain;
import com.brivilin.protocol.bedrock.login.LoginHandler;
import com.brivilin.protocol.bedrock.packet.BedrockPacketCodec;
import com.brivilin.protocol.bedrock.packet.impl.PlayStatusPacket;
import com.brivilin.protocol.bedrock.raknet.RakNetSession;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.channel.socket.DatagramPacket;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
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
            // The connection goes through the same resolve path as the server list, so the
            // candidate endpoints for this address are what gets tried. The 20-second cap keeps a
            // stalled join from hanging the test.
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

            // The regex drops each section sign together with the character after it, which strips
            // formatting codes so that plain text can be matched.
            String status = Host.dispatch("/j2b status").replaceAll("§.", "");
            assertTrue(status.contains("Connected to: " + address), status);
            assertTrue(status.contains("State: SPAWNED"), status);
            assertTrue(status.contains("Chunks loaded: 4"), status);
            assertTrue(Host.dispatch("/j2b report").contains("Server: " + address));
        } finally {
            // Disconnecting in finally keeps a live client from leaking into later tests through
            // the shared network manager.
            BRIVILIN.getNetworkManager().disconnectAll();
        }
    }

    @Test
    void reconnectingToTheSameServerDisconnectsTheEarlierClient() throws Exception {
        Host.boot();
        NetworkManager manager = new NetworkManager();
        // The socket binds a port but never reads or answers, so the test only checks what a
        // second connect does with the first client.
        try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            manager.connect("127.0.0.1", silent.getLocalPort(), "Tester");
            NetworkClient first = manager.getActiveConnection();
            manager.connect("127.0.0.1", silent.getLocalPort(), "Tester");
            assertNotSame(first, manager.getActiveConnection());
            // The earlier client must be disconnected, not merely replaced as the active
            // connection.
            assertEquals(ProtocolState.DISCONNECTED, first.getState());
        } finally {
            manager.disconnectAll();
        }
    }

    @Test
    void loginChainCarriesRawEs384Signatures() throws Exception {
        KeyPair keys = CryptoUtils.generateEcdhKeyPair();
        // The P1363 format expects the raw r||s form rather than DER, so verify succeeds only if
        // each token carries that fixed-length raw signature.
        Signature verifier = Signature.getInstance("SHA384withECDSAinP1363Format");
        for (String token : JwtChain.createOfflineChain("Tester", UUID.randomUUID(), keys).getTokens()) {
            // A token is header.payload.signature, and the signature covers everything before the
            // last dot.
            int dot = token.lastIndexOf('.');
            byte[] signature = Base64.getUrlDecoder().decode(token.substring(dot + 1));
            // 96 bytes are two 48-byte P-384 values, r followed by s.
            assertEquals(96, signature.length, "r||s");
            verifier.initVerify(keys.getPublic());
            verifier.update(token.substring(0, dot).getBytes(StandardCharsets.UTF_8));
            assertTrue(verifier.verify(signature));
        }
    }

    @Test
    void serverFullPlayStatusFailsTheLogin() {
        LoginHandler login = new LoginHandler(new BedrockPacketCodec(), new BedrockCrypto());
        var result = login.initiateLogin();
        login.handlePacket(new PlayStatusPacket(7));
        // getNow returns null unless the future is already done, so this also proves the status
        // packet completed the login future at once.
        assertEquals(new LoginHandler.LoginResult(1, "Login failed: server full"), result.getNow(null));
    }

    @Test
    void reliableAndUnreliableSequencedFramesCarryTheirOwnHeaders() {
        List<String> received = new ArrayList<>();
        RakNetSession session = session(new EmbeddedChannel(), received);
        // reliable: reliable index only; unreliable sequenced: sequence index, order index and channel
        session.handleFrame(Unpooled.buffer().writeMediumLE(5).writeBytes(bytes("ab")), 2 << 5, 2);
        // Reliability sits in the top three bits of the flags: 2 << 5 is reliable and 1 << 5 is
        // unreliable sequenced. The last argument, 2, is the payload length in bytes.
        session.handleFrame(Unpooled.buffer().writeMediumLE(1).writeMediumLE(2).writeByte(0)
                .writeBytes(bytes("cd")), 1 << 5, 2);
        assertEquals(List.of("ab", "cd"), received);
    }

    @Test
    void splitMessagesUseTheStandardHeaderAndReleaseTheirFragments() {
        EmbeddedChannel channel = new EmbeddedChannel();
        UnpooledByteBufAllocator allocator = new UnpooledByteBufAllocator(false);
        // A 3000-byte payload cannot fit in one frame under the 1400 MTU the helper sets, so
        // sendEncapsulated has to split it; the loop below expects three parts.
        ByteBuf message = allocator.heapBuffer(3000).writeBytes(bytes("x".repeat(3000)));
        session(channel, new ArrayList<>()).sendEncapsulated(message);
        message.release();
        // Only the message comes from this allocator, so zero used heap after its release means no
        // fragment still holds a reference to it.
        assertEquals(0, allocator.metric().usedHeapMemory(), "fragments released");

        List<String> received = new ArrayList<>();
        RakNetSession peer = session(new EmbeddedChannel(), received);
        for (int part = 0; part < 3; part++) {
            ByteBuf frame = ((DatagramPacket) channel.readOutbound()).content();
            // datagram header 4, flags 1, bit length 2, reliable index 3, order index 3 + channel 1
            assertEquals(3, frame.getInt(14), "split count (int)");
            assertEquals(part, frame.getInt(20), "split index (int), after the split id (short)");
            // skipBytes(4) passes the datagram header so the reader sits on the flags. The bit
            // length after them is rounded up to whole bytes, as handleFrame expects.
            int flags = frame.skipBytes(4).readUnsignedByte();
            peer.handleFrame(frame, flags, (frame.readUnsignedShort() + 7) / 8);
            // The test owns each datagram returned by readOutbound, so it releases it once the
            // peer has read it.
            frame.release();
        }
        // The string comes back whole only if the three fragments are joined by index with nothing
        // missing.
        assertEquals(List.of("x".repeat(3000)), received);
    }

    private static RakNetSession session(EmbeddedChannel channel, List<String> received) {
        // The MTU of 1400 bounds each frame, and so decides how many parts a large message is
        // split into.
        RakNetSession session = new RakNetSession(channel, new InetSocketAddress(InetAddress.getLoopbackAddress(), 19132), 1400);
        session.addListener(data -> {
            received.add(data.toString(StandardCharsets.UTF_8));
            // Copying each payload out before releasing it keeps the received list valid after the
            // buffer is freed.
            data.release();
        });
        return session;
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
