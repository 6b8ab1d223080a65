/*
 * Runs the client side of the RakNet open-connection handshake over one Netty UDP channel and then
 * passes datagram frames to a RakNetSession. connect opens the channel, and once the channel is
 * bound it sends OpenConnectionRequest1 and arms a timeout. The handler's reply-1 path records the
 * server GUID and a capped MTU, then sends request 2. The reply-2 path creates the session, marks
 * the client connected, starts a 1.5-second ping and completes the future with true. The future
 * completes with false on channel failure, timeout, a server disconnection notification or
 * disconnect(); any later completion attempt has no effect.
 */
package com.brivilin.protocol.bedrock.raknet;

import com.brivilin.BRIVILIN;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * RakNet client implementation for connecting to Bedrock servers.
 */
public final class RakNetClient {

    private EventLoopGroup group;
    private Channel channel;
    private InetSocketAddress address;
    private RakNetSession session;
    /**
     * Written on the event loop and read by callers through isConnected, hence volatile.
     */
    private volatile boolean connected = false;
    /**
     * Starts at the default value, is replaced by the reply-1 MTU capped at 1392, and is the value
     * sent in request 2.
     */
    private short mtu = RakNetConstants.DEFAULT_MTU;
    /**
     * Zero until reply 1 arrives; request 2 sends whatever value it holds at that point.
     */
    private final AtomicLong serverGuid = new AtomicLong(0);
    private CompletableFuture<Boolean> connectFuture;
    private long connectStartTime;

    /**
     * Connects to a Bedrock server via RakNet.
     * Returns a future that completes with true once the connection is established,
     * or with false on failure, timeout or disconnect.
     */
    public CompletableFuture<Boolean> connect(String host, int port) {
        this.connectFuture = new CompletableFuture<>();
        this.address = new InetSocketAddress(host, port);
        // A single event loop thread runs channel I/O, the timeout and the ping task, so the
        // handler methods never run concurrently with one another.
        this.group = new NioEventLoopGroup(1);
        this.connectStartTime = System.currentTimeMillis();

        BRIVILIN.getLogger().info("[RakNet] Opening UDP connection to {}:{}", host, port);

        Bootstrap bootstrap = new Bootstrap()
                .group(group)
                .channel(NioDatagramChannel.class)
                .option(ChannelOption.SO_SNDBUF, 65535)
                .option(ChannelOption.SO_RCVBUF, 65535)
                .handler(new ChannelInitializer<NioDatagramChannel>() {
                    @Override
                    protected void initChannel(NioDatagramChannel ch) {
                        ch.pipeline().addLast(new RakNetPacketHandler());
                    }
                });

        // Connecting a datagram channel only fixes the remote address and exchanges no packets, so
        // success here does not show that the server is reachable.
        bootstrap.connect(address).addListener((ChannelFuture future) -> {
            if (future.isSuccess()) {
                channel = future.channel();
                BRIVILIN.getLogger().info("[RakNet] Channel opened, sending OpenConnectionRequest1");
                sendOpenConnectionRequest1();
                scheduleTimeout();
            } else {
                BRIVILIN.getLogger().error("[RakNet] Channel open failed: {}", future.cause().getMessage());
                connectFuture.complete(false);
            }
        });

        return connectFuture;
    }

    private void scheduleTimeout() {
        group.schedule(() -> {
            // Both checks leave alone a connection that has already finished or failed; the task
            // itself fires once, TIMEOUT_MS after the channel opens.
            if (!connected && !connectFuture.isDone()) {
                BRIVILIN.getLogger().warn("[RakNet] Connection timed out after {}ms",
                        System.currentTimeMillis() - connectStartTime);
                connectFuture.complete(false);
            }
        }, RakNetConstants.TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    private void sendOpenConnectionRequest1() {
        ByteBuf buf = Unpooled.buffer(34);
        buf.writeByte(RakNetConstants.ID_OPEN_CONNECTION_REQUEST_1);
        buf.writeBytes(RakNetConstants.MAGIC);
        buf.writeBytes(new byte[20]);
        buf.writeShort(mtu);

        sendRaw(buf);
        BRIVILIN.getLogger().info("[RakNet] Sent OpenConnectionRequest1 (MTU: {})", mtu);
    }

    private void sendOpenConnectionRequest2() {
        ByteBuf buf = Unpooled.buffer(34);
        buf.writeByte(RakNetConstants.ID_OPEN_CONNECTION_REQUEST_2);
        buf.writeBytes(RakNetConstants.MAGIC);
        // Sends back the GUID learned from reply 1 and the server's port, followed by the MTU
        // settled in reply 1.
        buf.writeLong(serverGuid.get());
        buf.writeShort(address.getPort());
        buf.writeShort(mtu);
        buf.writeBytes(new byte[10]);

        sendRaw(buf);
        BRIVILIN.getLogger().info("[RakNet] Sent OpenConnectionRequest2 (GUID: {}, MTU: {})",
                serverGuid.get(), mtu);
    }

    /**
     * Sends raw data to the server.
     */
    public void sendRaw(ByteBuf data) {
        // Data is dropped without error when no active channel exists, for example before
        // connect's listener has stored the channel.
        if (channel != null && channel.isActive()) {
            channel.writeAndFlush(new DatagramPacket(data, address));
        }
    }

    /**
     * Sends a game packet through the RakNet session.
     */
    public void sendGamePacket(ByteBuf data) {
        // Does nothing until reply 2 has created the session.
        if (session != null) {
            session.sendEncapsulated(data);
        }
    }

    public RakNetSession getSession() {
        return session;
    }

    public boolean isConnected() {
        return connected;
    }

    public int getMtu() {
        return mtu;
    }

    /**
     * Disconnects from the server.
     */
    public void disconnect() {
        // Clearing the flag first stops the ping task from sending. If connect had already
        // succeeded, the later complete(false) has no effect and the future still reads true.
        connected = false;
        if (connectFuture != null) {
            connectFuture.complete(false);
        }
        if (channel != null) {
            channel.close();
        }
        if (group != null) {
            // Uses a zero quiet period and allows at most 3 seconds for the loop to stop.
            group.shutdownGracefully(0, 3, TimeUnit.SECONDS);
        }
        BRIVILIN.getLogger().info("[RakNet] Disconnected");
    }

    private static int readMediumLE(ByteBuf buf) {
        // Reads three bytes little-endian: bytes 01 02 00 give 0x000201, which is 513.
        return (buf.readUnsignedByte()) |
               (buf.readUnsignedByte() << 8) |
               (buf.readUnsignedByte() << 16);
    }

    /**
     * Handles incoming RakNet packets from the server.
     */
    private class RakNetPacketHandler extends SimpleChannelInboundHandler<DatagramPacket> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket packet) {
            ByteBuf buf = packet.content();
            if (!buf.isReadable()) return;

            // After this read, the buffer is positioned at the packet body, which each handler
            // parses.
            int packetId = buf.readUnsignedByte();

            switch (packetId) {
                case RakNetConstants.ID_OPEN_CONNECTION_REPLY_1 -> handleOpenConnectionReply1(buf);
                case RakNetConstants.ID_OPEN_CONNECTION_REPLY_2 -> handleOpenConnectionReply2(buf);
                case RakNetConstants.ID_CONNECTED_PING -> handleConnectedPing(buf);
                case RakNetConstants.ID_DISCONNECTION_NOTIFICATION -> handleDisconnect();
                // Both branches call handleGamePacket, which uses the same high nibble to tell
                // datagrams from ACKs and NACKs; any other unknown id is dropped. For example,
                // 0x84 & 0xF0 is 0x80, so 0x84 is treated as a datagram.
                default -> {
                    // Datagrams (0x80), NACKs (0xA0) and ACKs (0xC0)
                    if ((packetId & 0xF0) == 0x80) {
                        handleGamePacket(buf, packetId, ctx);
                    } else if ((packetId & 0xF0) == 0xA0 || (packetId & 0xF0) == 0xC0) {
                        handleGamePacket(buf, packetId, ctx);
                    }
                }
            }
        }

        private void handleOpenConnectionReply1(ByteBuf buf) {
            // Reply 1 is read as the magic, an 8-byte GUID, one discarded byte and a 2-byte MTU.
            buf.skipBytes(RakNetConstants.MAGIC.length);
            long guid = buf.readLong();
            buf.readByte();
            short mtu = buf.readShort();

            // The MTU is capped at 1392: a server offering 1492 leaves 1392, and a server offering
            // 1200 keeps 1200.
            mtu = (short) Math.min(mtu, 1400 - 8);
            serverGuid.set(guid);
            RakNetClient.this.mtu = mtu;

            BRIVILIN.getLogger().info("[RakNet] OpenConnectionReply1: serverGUID={}, MTU={}", guid, mtu);
            sendOpenConnectionRequest2();
        }

        private void handleOpenConnectionReply2(ByteBuf buf) {
            buf.skipBytes(RakNetConstants.MAGIC.length);
            long guid = buf.readLong();
            // Skips a 2-byte field before the MTU and 10 bytes after it; only the GUID and the MTU
            // are used.
            buf.readShort();
            short mtu = buf.readShort();
            buf.skipBytes(10);

            mtu = (short) Math.min(mtu, 1400 - 8);
            // This capped reply-2 value goes only to the session; the mtu field and getMtu keep
            // the value from reply 1.
            session = new RakNetSession(channel, address, mtu);
            connected = true;

            BRIVILIN.getLogger().info("[RakNet] Connection established in {}ms (GUID: {}, MTU: {})",
                    System.currentTimeMillis() - connectStartTime, guid, mtu);

            // After a 1500 ms delay, this sends a connected ping carrying the current time every
            // 1500 ms while connected. After a disconnect the task keeps firing but sends nothing.
            group.scheduleAtFixedRate(() -> {
                if (connected && channel != null) {
                    ByteBuf ping = Unpooled.buffer(17);
                    ping.writeByte(RakNetConstants.ID_CONNECTED_PING);
                    ping.writeLong(System.currentTimeMillis());
                    sendRaw(ping);
                }
            }, 1500, 1500, TimeUnit.MILLISECONDS);

            if (!connectFuture.isDone()) {
                connectFuture.complete(true);
            }
        }

        private void handleConnectedPing(ByteBuf buf) {
            // The server's 8-byte timestamp is echoed back unchanged in the pong.
            long pingTime = buf.readLong();
            ByteBuf pong = Unpooled.buffer(9);
            pong.writeByte(RakNetConstants.ID_CONNECTED_PONG);
            pong.writeLong(pingTime);
            sendRaw(pong);
        }

        private void handleDisconnect() {
            BRIVILIN.getLogger().info("[RakNet] Server disconnected");
            // Changes only the flag and the future; the channel and the event loop stay open until
            // disconnect() is called.
            connected = false;
            if (!connectFuture.isDone()) {
                connectFuture.complete(false);
            }
        }

        private void handleGamePacket(ByteBuf buf, int packetId, ChannelHandlerContext ctx) {
            boolean isAck = (packetId & 0xF0) == 0xC0;
            boolean isNack = (packetId & 0xF0) == 0xA0;

            if (isAck || isNack) {
                // The ACK/NACK body is a 2-byte record count, then for each record a flag byte and
                // either one 3-byte sequence number or a start and end pair, with 4 bytes skipped
                // after each record. The length checks return early on truncated input, dropping
                // any remaining records.
                if (buf.readableBytes() < 2) return;
                int recordCount = buf.readUnsignedShort();
                for (int i = 0; i < recordCount && buf.readableBytes() >= 1; i++) {
                    boolean single = buf.readBoolean();
                    if (single) {
                        if (buf.readableBytes() < 4) return;
                        int seq = readMediumLE(buf);
                        buf.skipBytes(4);
                        if (session != null) {
                            if (isAck) session.handleAck(seq);
                            else session.handleNack(seq);
                        }
                    } else {
                        if (buf.readableBytes() < 8) return;
                        int start = readMediumLE(buf);
                        int end = readMediumLE(buf);
                        buf.skipBytes(4);
                        // Only NACK ranges are expanded, capped at 4096 entries
                        if (!isAck && session != null) {
                            // A range with start 10 and end 12 NACKs 10, 11 and 12; a range whose
                            // end is below its start NACKs nothing.
                            for (int s = start; s <= end && (s - start) < 4096; s++) {
                                session.handleNack(s);
                            }
                        }
                    }
                }
            } else {
                if (buf.readableBytes() < 3) return;
                // The sequence number is acknowledged right away, even when no session exists yet
                // to process the frames.
                int seq = readMediumLE(buf);
                sendAck(seq);
                if (session == null) return;

                while (buf.isReadable()) {
                    int flags = buf.readUnsignedByte();
                    // The frame length arrives in bits and is rounded up to whole bytes: 100 bits
                    // gives (100 + 7) / 8 = 13 bytes.
                    int length = (buf.readUnsignedShort() + 7) / 8;
                    // A frame whose remaining data is shorter than its stated length ends
                    // processing of the rest of this datagram.
                    if (buf.readableBytes() < length) return;
                    // handleFrame receives the buffer positioned just after the flags and length
                    // fields. This loop depends on it advancing the reader index to reach the next
                    // frame.
                    session.handleFrame(buf, flags, length);
                }
            }
        }

        private void sendAck(int seq) {
            // Builds a one-record ACK: the id, a count of 1, a single-record flag, the sequence
            // number in 3 little-endian bytes (513 becomes 01 02 00), then the low 32 bits of the
            // current time as 4 trailing bytes.
            ByteBuf ack = Unpooled.buffer(8);
            ack.writeByte(RakNetConstants.ID_ACK);
            ack.writeShort(1);
            ack.writeBoolean(true);
            ack.writeByte(seq & 0xFF);
            ack.writeByte((seq >> 8) & 0xFF);
            ack.writeByte((seq >> 16) & 0xFF);
            ack.writeInt((int) System.currentTimeMillis());
            sendRaw(ack);
        }
    }
}
