/*
 * Holds the client's Bedrock settings (mode flag, configured Bedrock port, whether to try an
 * alternate port), reads them from the network config category and writes them back, and answers
 * address and status queries from them. resolve and preferred turn a typed address into endpoints
 * using the mode's default port. pingServer sends one UDP ping and completes a future with the
 * reply, an error or a timeout; it caches parsed replies under "host:port" for getCachedInfo. The
 * settings are atomics, and setBedrockMode and toggleBedrockMode write all three back to config
 * straight away.
 */
package com.brivilin.presentation.server;

import com.brivilin.BRIVILIN;
import com.brivilin.Constants;
import com.brivilin.core.config.ConfigCategory;
import com.brivilin.core.util.ServerAddressResolver;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Manages Bedrock server connection mode and port configuration.
 */
public final class BedrockServerManager {

    private final AtomicBoolean bedrockMode = new AtomicBoolean(false);
    /**
     * The configured Bedrock port; getDefaultPort reports it only while Bedrock mode is on.
     */
    private final AtomicInteger defaultPort = new AtomicInteger(ServerAddressResolver.BEDROCK_DEFAULT_PORT);
    private final AtomicBoolean autoTryAltPort = new AtomicBoolean(true);

    /**
     * Parsed ping replies keyed by host + ":" + port; a new ping overwrites an entry, and this
     * class never removes one.
     */
    private final Map<String, BedrockServerInfo> serverCache = new ConcurrentHashMap<>();

    /**
     * How long pingServer waits for a reply before completing with a "Timeout" result.
     */
    private static final int PING_TIMEOUT_MS = 3000;

    /**
     * Does nothing until config is ready or when the category is missing, so the field defaults
     * stay in effect; missing keys fall back to the same defaults.
     */
    public void loadFromConfig() {
        if (!BRIVILIN.isConfigReady()) return;
        ConfigCategory category = BRIVILIN.getConfig().getCategory(Constants.NETWORK_CONFIG_CATEGORY);
        if (category == null) return;
        bedrockMode.set(category.getBoolean("bedrock_mode", false));
        defaultPort.set(category.getInt("bedrock_port", ServerAddressResolver.BEDROCK_DEFAULT_PORT));
        autoTryAltPort.set(category.getBoolean("auto_try_alt_port", true));
        BRIVILIN.getLogger().info("Bedrock server manager: mode={}, defaultPort={}, altPort={}",
            bedrockMode.get() ? "BEDROCK" : "JAVA", defaultPort.get(), getBedrockAltPort());
    }

    /**
     * Writes all three settings, not only the one that changed, then saves the whole config; it is
     * skipped silently under the same conditions as loadFromConfig.
     */
    private void persist() {
        if (!BRIVILIN.isConfigReady()) return;
        ConfigCategory category = BRIVILIN.getConfig().getCategory(Constants.NETWORK_CONFIG_CATEGORY);
        if (category == null) return;
        category.setValue("bedrock_mode", bedrockMode.get());
        category.setValue("bedrock_port", defaultPort.get());
        category.setValue("auto_try_alt_port", autoTryAltPort.get());
        BRIVILIN.getConfig().save();
    }

    public boolean isBedrockMode() {
        return bedrockMode.get();
    }

    public void setBedrockMode(boolean enabled) {
        bedrockMode.set(enabled);
        persist();
        BRIVILIN.getLogger().info("Bedrock server mode {}", enabled ? "ENABLED" : "DISABLED");
    }

    public void toggleBedrockMode() {
        setBedrockMode(!bedrockMode.get());
    }

    /**
     * In Java mode the configured Bedrock port is ignored: with bedrockMode false and bedrock_port
     * 19133 this still returns JAVA_DEFAULT_PORT.
     */
    public int getDefaultPort() {
        return bedrockMode.get() ? defaultPort.get() : ServerAddressResolver.JAVA_DEFAULT_PORT;
    }

    public int getBedrockDefaultPort() {
        return defaultPort.get();
    }

    public int getBedrockAltPort() {
        return ServerAddressResolver.BEDROCK_ALT_PORT;
    }

    public boolean isAutoTryAltPort() {
        return autoTryAltPort.get();
    }

    /**
     * Resolves addresses for the current mode using ServerAddressResolver.
     */
    public List<ServerAddressResolver.Endpoint> resolve(String friendlyAddress) {
        List<ServerAddressResolver.Endpoint> candidates =
            ServerAddressResolver.candidates(friendlyAddress, getDefaultPort());
        // With the alternate-port fallback off, only the first candidate is kept; min(1, size)
        // leaves an empty list empty instead of throwing.
        if (!autoTryAltPort.get()) {
            return candidates.subList(0, Math.min(1, candidates.size()));
        }
        return candidates;
    }

    public ServerAddressResolver.Endpoint preferred(String friendlyAddress) {
        List<ServerAddressResolver.Endpoint> candidates = resolve(friendlyAddress);
        // An empty candidate list yields an endpoint with an empty host and the Bedrock default
        // port, whatever the current mode.
        return candidates.isEmpty() ? new ServerAddressResolver.Endpoint("", ServerAddressResolver.BEDROCK_DEFAULT_PORT) : candidates.get(0);
    }

    public CompletableFuture<BedrockServerInfo> pingServer(String host, int port) {
        CompletableFuture<BedrockServerInfo> future = new CompletableFuture<>();
        // Each ping gets its own single-thread event loop, which is shut down once the future
        // completes.
        EventLoopGroup group = new NioEventLoopGroup(1);

        try {
            Bootstrap bootstrap = new Bootstrap()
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
                                // Only a reply whose first byte is 28 is parsed as a status; any
                                // other first byte completes the future as offline with the MOTD
                                // "Unknown".
                                int id = buf.readUnsignedByte();
                                if (id == 28) {
                                    // Skips the first long, keeps the second as the GUID, then
                                    // skips the magic bytes, leaving an unsigned-short length
                                    // followed by that many UTF-8 bytes.
                                    buf.readLong();
                                    long guid = buf.readLong();
                                    buf.skipBytes(RakNetConstants.MAGIC.length);
                                    int nameLen = buf.readUnsignedShort();
                                    // The whole string is kept as the MOTD; toString with an index
                                    // reads it without moving the reader index.
                                    String motd = buf.toString(buf.readerIndex(), nameLen, StandardCharsets.UTF_8);
                                    BedrockServerInfo info = new BedrockServerInfo(host, port, motd, true, guid);
                                    // Only parsed, online replies are cached, under the same
                                    // "host:port" key that getCachedInfo expects.
                                    serverCache.put(host + ":" + port, info);
                                    future.complete(info);
                                } else {
                                    future.complete(new BedrockServerInfo(host, port, "Unknown", false, 0));
                                }
                                ctx.close();
                            }
                        });
                    }
                });

            // Connecting a datagram channel fixes the remote peer, so the handler only sees
            // datagrams from that host and port; sync blocks the calling thread until the connect
            // finishes.
            Channel channel = bootstrap.connect(new InetSocketAddress(host, port)).sync().channel();
            ByteBuf ping = Unpooled.buffer(34);
            ping.writeByte(1);
            ping.writeLong(System.currentTimeMillis());
            ping.writeBytes(RakNetConstants.MAGIC);
            ping.writeLong(0);
            channel.writeAndFlush(new DatagramPacket(ping, new InetSocketAddress(host, port)));
        } catch (Exception e) {
            // Any exception while connecting or sending, such as an unresolvable host, completes
            // the future as offline with the exception message as MOTD.
            future.complete(new BedrockServerInfo(host, port, e.getMessage(), false, 0));
        }

        // Completes as "Timeout" if neither a reply nor an error arrived within PING_TIMEOUT_MS;
        // complete has no effect on a future that is already done, so a late reply is dropped.
        group.schedule(() -> {
            if (!future.isDone()) {
                future.complete(new BedrockServerInfo(host, port, "Timeout", false, 0));
                group.shutdownGracefully();
            }
        }, PING_TIMEOUT_MS, TimeUnit.MILLISECONDS);

        // The returned stage is the whenComplete one, so the loop is shut down on every outcome,
        // including the early exception case.
        return future.whenComplete((r, t) -> group.shutdownGracefully());
    }

    /**
     * Takes the "host:port" key form that pingServer uses; returns null for an address whose reply
     * was never parsed.
     */
    public BedrockServerInfo getCachedInfo(String address) {
        return serverCache.get(address);
    }

    /**
     * online is true only for parsed replies; on failure motd holds "Unknown", "Timeout" or the
     * exception message, and guid is 0.
     */
    public static record BedrockServerInfo(String host, int port, String motd, boolean online, long guid) {
    }
}
