/*
 * Tests BedrockServerPing against a hand-written responder on a loopback UDP socket that answers
 * one unconnected ping with an unconnected pong. The helper is public and static, so other tests
 * can call it. It runs as a background task, gives up silently on anything that is not a
 * well-formed ping, and echoes the ping's time with a fixed GUID and the given server id.
 */
package com.brivilin.protocol.network.handlers;

import static org.junit.jupiter.api.Assertions.*;

import com.brivilin.protocol.bedrock.raknet.RakNetConstants;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The ping against a server that answers only a standard unconnected ping, with a standard pong. */
public class BedrockServerPingTest {

    /** Answers one standard unconnected ping on {@code socket} with a standard pong carrying {@code serverId}. */
    public static void answerOnePing(DatagramSocket socket, String serverId) {
        // Running asynchronously lets the caller send its ping after this returns. Meanwhile
        // receive blocks until a datagram arrives or the socket closes.
        CompletableFuture.runAsync(() -> {
            try {
                DatagramPacket in = new DatagramPacket(new byte[64], 64);
                socket.receive(in);
                ByteBuffer ping = ByteBuffer.wrap(in.getData(), 0, in.getLength());
                // A standard unconnected ping is 33 bytes: id 0x01, an 8-byte time, the 16-byte
                // magic at bytes 9 to 24, then an 8-byte client GUID.
                if (in.getLength() != 33 || ping.get() != 1
                        || !Arrays.equals(Arrays.copyOfRange(in.getData(), 9, 25), RakNetConstants.MAGIC)) return;
                byte[] name = serverId.getBytes(StandardCharsets.UTF_8);
                // The pong is 35 bytes plus the name: 1 + 8 + 8 + 16 + 2 for the id 0x1C, the
                // echoed time, the server GUID, the magic and the name length. ping.getLong()
                // reads the time because get() has already moved past the id.
                ByteBuffer pong = ByteBuffer.allocate(35 + name.length).put((byte) 0x1C).putLong(ping.getLong())
                        .putLong(0x1122334455667788L).put(RakNetConstants.MAGIC).putShort((short) name.length).put(name);
                socket.send(new DatagramPacket(pong.array(), pong.capacity(), in.getSocketAddress()));
            } catch (Exception ignored) {
            }
        });
    }

    @Test
    void pingSpeaksTheStandardUnconnectedPingAndPong() throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            answerOnePing(socket, "MCPE;Hand-built MOTD;");
            BedrockServerPing.PingResult result =
                    new BedrockServerPing().ping("127.0.0.1", socket.getLocalPort()).get(10, TimeUnit.SECONDS);
            assertTrue(result.success(), result.serverName());
            assertEquals("MCPE;Hand-built MOTD;", result.serverName());
            assertEquals(0x1122334455667788L, result.guid());
        }
    }
}
