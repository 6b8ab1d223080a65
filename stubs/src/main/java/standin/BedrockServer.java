// Stand-in for a Bedrock game server: loopback UDP speaking the mod's own RakNet and packet layouts.
package standin;

import com.brivilin.core.util.CryptoUtils;
import com.brivilin.core.util.PacketUtils;
import com.brivilin.protocol.bedrock.crypto.BedrockCrypto;
import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketCodec;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;
import com.brivilin.protocol.bedrock.packet.impl.LoginPacket;
import com.brivilin.protocol.bedrock.packet.impl.PlayStatusPacket;
import com.brivilin.protocol.bedrock.packet.impl.ResourcePackClientResponsePacket;
import com.brivilin.protocol.bedrock.packet.impl.ResourcePacksInfoPacket;
import com.brivilin.protocol.bedrock.packet.impl.ServerToClientHandshakePacket;
import com.brivilin.protocol.bedrock.raknet.RakNetConstants;
import com.brivilin.protocol.bedrock.raknet.RakNetSession;
import com.google.gson.JsonParser;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** Usage: {@code BedrockServer <port> <motd>}; port 0 picks a free one. One client at a time. */
public final class BedrockServer implements AutoCloseable {

    private final int port;
    private final String motd;
    private final long guid = System.nanoTime();
    private final BedrockPacketCodec codec = new BedrockPacketCodec();
    private final List<BedrockPacketType> received = new CopyOnWriteArrayList<>();
    private EventLoopGroup group;
    private Channel channel;
    private RakNetSession session;

    public BedrockServer(int port, String motd) {
        this.port = port;
        this.motd = motd;
    }

    public static void main(String[] args) throws Exception {
        BedrockServer server = new BedrockServer(args.length > 0 ? Integer.parseInt(args[0]) : 19132,
                args.length > 1 ? args[1] : "Stand-in Bedrock Server").start();
        System.out.println("Stand-in Bedrock server on 127.0.0.1:" + server.getPort() + ", MOTD: " + server.motd);
        server.channel.closeFuture().sync();
    }

    public BedrockServer start() throws InterruptedException {
        group = new NioEventLoopGroup(1);
        channel = new Bootstrap().group(group).channel(NioDatagramChannel.class)
                .handler(new SimpleChannelInboundHandler<DatagramPacket>() {
                    @Override
                    protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket packet) {
                        onDatagram(packet.content(), packet.sender());
                    }
                })
                .bind(InetAddress.getLoopbackAddress(), port).sync().channel();
        return this;
    }

    public int getPort() { return ((InetSocketAddress) channel.localAddress()).getPort(); }

    /** Game packets received from the client, in arrival order. */
    public List<BedrockPacketType> getReceived() { return received; }

    @Override
    public void close() {
        channel.close().syncUninterruptibly();
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
    }

    private void onDatagram(ByteBuf buf, InetSocketAddress sender) {
        int id = buf.readUnsignedByte();
        ByteBuf reply = Unpooled.buffer();
        // Only an unconnected ping whose magic matches is answered, and the pong's server-id
        // string is the bare MOTD rather than the semicolon-separated field list a real Bedrock
        // server advertises.
        if (id == 0x01 && ByteBufUtil.equals(buf, 9, Unpooled.wrappedBuffer(RakNetConstants.MAGIC), 0, 16)) {
            // unconnected ping: time, magic, client guid -> pong: time, guid, magic, server-id string
            byte[] name = motd.getBytes(StandardCharsets.UTF_8);
            reply.writeByte(0x1C).writeLong(buf.readLong()).writeLong(guid).writeBytes(RakNetConstants.MAGIC);
            reply.writeShort(name.length).writeBytes(name);
        } else if (id == 0x05) { // OpenConnectionRequest1: magic, 20 bytes, MTU
            short mtu = buf.getShort(buf.writerIndex() - 2);
            reply.writeByte(0x06).writeBytes(RakNetConstants.MAGIC).writeLong(guid).writeByte(0).writeShort(mtu);
        } else if (id == 0x07) { // OpenConnectionRequest2: magic, guid, port, MTU
            short mtu = buf.skipBytes(RakNetConstants.MAGIC.length + 10).readShort();
            // Unlike RakNet's OpenConnectionReply2, which carries the full client address and a
            // security flag, this reply holds only the client's port, the MTU and zero padding.
            reply.writeByte(0x08).writeBytes(RakNetConstants.MAGIC).writeLong(guid).writeShort(sender.getPort())
                    .writeShort(mtu).writeZero(10);
            session = new RakNetSession(channel, sender, mtu);
            session.addListener(this::onPacket);
        } else if ((id & 0xF0) == 0x80 && session != null) { // frame set: sequence, then frames
            buf.skipBytes(3);
            while (buf.isReadable()) {
                int flags = buf.readUnsignedByte();
                session.handleFrame(buf, flags, (buf.readUnsignedShort() + 7) / 8);
            }
        }
        if (reply.isReadable()) channel.writeAndFlush(new DatagramPacket(reply, sender));
        else reply.release();
    }

    private void onPacket(ByteBuf data) {
        BedrockPacket packet = codec.decode(data);
        data.release();
        if (packet == null) return;
        received.add(packet.getType());
        System.out.println("[Bedrock stand-in] received " + packet.getType());
        switch (packet.getType()) {
            case LOGIN -> handshake((LoginPacket) packet);
            case CLIENT_TO_SERVER_HANDSHAKE -> {
                send(new PlayStatusPacket(0));
                send(new ResourcePacksInfoPacket());
            }
            case RESOURCE_PACK_CLIENT_RESPONSE -> {
                if (((ResourcePackClientResponsePacket) packet).getStatus() == 3) {
                    sendRaw(BedrockPacketType.RESOURCE_PACK_STACK, b -> {
                        b.writeBoolean(false).writeZero(2); // must accept, no behaviour/resource packs
                        PacketUtils.writeString(b, "1.21.30");
                    });
                } else {
                    sendRaw(BedrockPacketType.START_GAME, BedrockServer::writeStartGame);
                }
            }
            case REQUEST_CHUNK_RADIUS -> {
                // Only the four chunks around the origin are sent, whatever radius the client asks
                // for, and no ChunkRadiusUpdated answer goes back as it would from a real server.
                for (int cx = -1; cx <= 0; cx++) {
                    for (int cz = -1; cz <= 0; cz++) {
                        int x = cx, z = cz;
                        sendRaw(BedrockPacketType.LEVEL_CHUNK, b -> writeChunk(b, x, z));
                    }
                }
                send(new PlayStatusPacket(3));
            }
            default -> { }
        }
    }

    /** Answers Login with this server's key and a salt (unsigned JWT), then turns on CFB8 both ways. */
    private void handshake(LoginPacket login) {
        // The chain's first token is decoded without any signature check, whereas a real Bedrock
        // server verifies the login chain before it trusts the client key.
        String token = login.getChain().getTokens().get(0);
        String claims = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
        byte[] clientKey = Base64.getDecoder().decode(
                JsonParser.parseString(claims).getAsJsonObject().get("identityPublicKey").getAsString());
        BedrockCrypto crypto = new BedrockCrypto();
        byte[] salt = CryptoUtils.generateSalt();
        Base64.Encoder url = Base64.getUrlEncoder().withoutPadding();
        String header = "{\"alg\":\"ES384\",\"x5u\":\"" + Base64.getEncoder().encodeToString(crypto.getLocalPublicKey().getEncoded()) + "\"}";
        String payload = "{\"salt\":\"" + Base64.getEncoder().encodeToString(salt) + "\"}";
        ServerToClientHandshakePacket reply = new ServerToClientHandshakePacket();
        reply.setJwt(url.encodeToString(header.getBytes(StandardCharsets.UTF_8)) + "."
                + url.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".");
        send(reply);
        crypto.setServerKey(clientKey, salt);
        session.setCrypto(crypto);
    }

    private static void writeStartGame(ByteBuf b) {
        b.writeLongLE(1).writeLongLE(1).writeIntLE(0);                   // entity ids, game type
        b.writeFloatLE(0.5f).writeFloatLE(65).writeFloatLE(0.5f).writeZero(8 + 4 + 2); // pos, pitch/yaw, seed, biome
        PacketUtils.writeString(b, "");                                   // seed text
        b.writeIntLE(0).writeIntLE(64).writeIntLE(0);                    // spawn
        b.writeBoolean(false).writeIntLE(0).writeIntLE(1).writeIntLE(1).writeIntLE(0).writeZero(2);
        PacketUtils.writeString(b, "");                                   // edu product id
        b.writeZero(15 + 4);                                              // 15 flags, world start count
        PacketUtils.writeString(b, "standin");
        PacketUtils.writeString(b, "Stand-in World");
        PacketUtils.writeString(b, "");
        b.writeZero(2 + 4 + 4);                                           // 2 flags, tick, enchant seed
        PacketUtils.writeString(b, "");                                   // biome data
        b.writeZero(5 * 4);
    }

    /** One sub-chunk, version 8, one 1-bit storage: palette {0 (air), 1}, bottom layer is block 1. */
    private static void writeChunk(ByteBuf b, int cx, int cz) {
        b.writeIntLE(cx).writeIntLE(cz);
        PacketUtils.writeVarInt(b, 1);
        b.writeBoolean(false);
        b.writeByte(8).writeByte(1).writeByte(1 << 1 | 1);
        for (int w = 0; w < 128; w++) b.writeIntLE(0x00010001); // y runs fastest: y = 0 at bits 0 and 16
        PacketUtils.writeVarInt(b, 2);
        PacketUtils.writeVarInt(b, 0);
        PacketUtils.writeVarInt(b, 1);
    }

    private void send(BedrockPacket packet) {
        session.sendEncapsulated(codec.encode(packet));
    }

    private void sendRaw(BedrockPacketType type, Consumer<ByteBuf> body) {
        ByteBuf buf = Unpooled.buffer().writeByte(type.getId()).writeZero(2);
        body.accept(buf);
        session.sendEncapsulated(buf);
    }
}
