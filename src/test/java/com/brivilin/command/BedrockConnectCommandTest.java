package com.brivilin.command;

import static org.junit.jupiter.api.Assertions.*;

import com.brivilin.BRIVILIN;
import com.brivilin.protocol.network.handlers.BedrockServerPingTest;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;

import standin.BedrockServer;
import standin.Host;

/** J8: /j2b connect pings the given address; the answer arrives after the command returns. */
class BedrockConnectCommandTest {

    /** Runs the console line on the host's dispatcher and waits (bounded) for the ping's reply. */
    private static String connect(int port) throws Exception {
        BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        Host.boot().execute("j2b connect 127.0.0.1 " + port,
                new CommandSourceStack(null, message -> replies.add(message.getString())));
        // A fast answer (a closed port) can come before the "Pinging" line that the command prints
        // after starting the ping.
        String first = replies.take();
        String second = replies.poll(10, TimeUnit.SECONDS);
        assertNotNull(second, "no reply to the ping");
        String reply = first.contains("Pinging Bedrock server") ? second : first;
        assertTrue((reply == first ? second : first).contains("Pinging Bedrock server"));
        return reply.replaceAll("§.", "");
    }

    @Test
    void connectReportsTheServersMotdOrThatNothingAnswered() throws Exception {
        try (BedrockServer server = new BedrockServer(0, "Stand-in MOTD").start()) {
            assertEquals("[J2B MC] Bedrock server found: Stand-in MOTD", connect(server.getPort()));
        }
        int freePort;
        try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            freePort = probe.getLocalPort();
        }
        assertTrue(connect(freePort).startsWith("[J2B MC] No Bedrock server detected at 127.0.0.1:" + freePort));
    }

    /** A server that answers only a standard unconnected ping, with a standard unconnected pong. */
    @Test
    void connectSpeaksTheStandardUnconnectedPingAndPong() throws Exception {
        try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            BedrockServerPingTest.answerOnePing(socket, "Hand-built MOTD");
            assertEquals("[J2B MC] Bedrock server found: Hand-built MOTD", connect(socket.getLocalPort()));
            assertEquals(0x1122334455667788L,
                    BRIVILIN.getServerManager().getCachedInfo("127.0.0.1:" + socket.getLocalPort()).guid());
        }
    }
}
