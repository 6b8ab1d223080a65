/*
 * Sends a single RakNet unconnected ping over UDP and resolves a future with the server name and
 * guid from the pong, or with a failed result on an error or after three seconds. Each call
 * creates its own single-thread event loop group. The pipeline handler completes the future when a
 * pong arrives. The group is shut down once the future completes, whichever path completes it.
 */
package com.brivilin.protocol.network.handlers;

import com.brivilin.protocol.bedrock.raknet.RakNetConstants;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public final class BedrockServerPing {

    private static final long PING_TIMEOUT_MS = 3000;

    public CompletableFuture<PingResult> ping(String host, int port) {
        CompletableFuture<PingResult> future = new CompletableFuture<>();

        EventLoopGroup group = new NioEventLoopGroup(1);

        try {
            Bootstrap b = new Bootstrap()
                .group(group)
                .channel(NioDatagramChannel.class)
                .option(ChannelOption.SO_SNDBUF, 256)
                .handler(new ChannelInitializer<NioDatagramChannel>() {
                    @Override
                    protected void initChannel(NioDatagramChannel ch) {
                        ch.pipeline().addLast(new SimpleChannelInboundHandler<DatagramPacket>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket packet) {
                                ByteBuf buf = packet.content();
                                int id = buf.readUnsignedByte();
                                // 28: unconnected pong
                                if (id == 28) {
                                    // Skips the echoed time, reads the guid, then skips the
                                    // magic before the length-prefixed name.
                                    buf.readLong(); 
                                    long guid = buf.readLong();
                                    buf.skipBytes(RakNetConstants.MAGIC.length);
                                    int nameLen = buf.readUnsignedShort();
                                    String name = buf.toString(buf.readerIndex(), nameLen, StandardCharsets.UTF_8);
                                    // The name is read without moving the reader index. If the
                                    // timeout has already completed the future, this second
                                    // completion has no effect.
                                    future.complete(new PingResult(true, name, host, port, guid));
                                }
                                // The channel closes after any datagram, whatever its id. A
                                // non-pong reply leaves the future to the timeout.
                                ctx.close();
                            }
                        });
                    }
                });

            // On a datagram channel, connect only fixes the remote address. sync blocks the caller
            // until that is done. A failure here reaches the catch and becomes a failed result
            // carrying the exception message.
            Channel ch = b.connect(new InetSocketAddress(host, port)).sync().channel();

            // The ping carries the id byte, the current time as the timestamp the pong echoes
            // back, the magic, then a zero guid. 34 is only the initial capacity, and the buffer
            // grows if the writes need more.
            ByteBuf ping = Unpooled.buffer(34);
            // 1: unconnected ping
            ping.writeByte(1);
            ping.writeLong(System.currentTimeMillis());
            ping.writeBytes(RakNetConstants.MAGIC);
            ping.writeLong(0);

            ch.writeAndFlush(new DatagramPacket(ping, new InetSocketAddress(host, port)));
        } catch (Exception e) {
            future.complete(new PingResult(false, e.getMessage(), host, port, 0));
        }

        // This task runs on the ping's own group. If nothing has completed the future within three
        // seconds, it completes it with "Timeout", which also fires the whenComplete shutdown.
        group.schedule(() -> {
            if (!future.isDone()) {
                future.complete(new PingResult(false, "Timeout", host, port, 0));
                group.shutdownGracefully();
            }
        }, PING_TIMEOUT_MS, TimeUnit.MILLISECONDS);

        // Callers get the whenComplete stage. It carries the same result and completes only after
        // the shutdown call has run.
        return future.whenComplete((r, t) -> group.shutdownGracefully());
    }

    public record PingResult(boolean success, String serverName, String host, int port, long guid) {
        /**
         * isBedrock only mirrors success, so any reply parsed as a pong counts.
         */
        public boolean isBedrock() { return success; }
    }
}
