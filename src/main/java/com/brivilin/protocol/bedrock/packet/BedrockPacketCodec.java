/*
 * Maps Bedrock packet types to factories and converts packet objects to and from Netty buffers
 * that carry a three-byte header. The constructor fills a ConcurrentHashMap registry with the
 * built-in factories, and register can add or replace entries later. decode reads the header and
 * resolves the id through BedrockPacketType.getById and then the registry. It then creates a fresh
 * packet, sets the sub-client ids and lets the packet read its own body. encode writes the same
 * header and lets the packet write its body, and encodeToBytes wraps encode, copies the bytes out
 * and releases the buffer.
 */
package com.brivilin.protocol.bedrock.packet;

import com.brivilin.BRIVILIN;
import com.brivilin.core.util.PacketUtils;
import com.brivilin.protocol.bedrock.packet.impl.AddPlayerPacket;
import com.brivilin.protocol.bedrock.packet.impl.AvailableCommandsPacket;
import com.brivilin.protocol.bedrock.packet.impl.ClientToServerHandshakePacket;
import com.brivilin.protocol.bedrock.packet.impl.DisconnectPacket;
import com.brivilin.protocol.bedrock.packet.impl.LevelChunkPacket;
import com.brivilin.protocol.bedrock.packet.impl.LoginPacket;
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

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Codec for encoding and decoding Bedrock packets.
 */
public final class BedrockPacketCodec {

    /**
     * Keyed by type, not by id, so decode succeeds only when both getById and this map find a
     * match; a type that exists in BedrockPacketType but was never registered decodes to null.
     * Because this is a ConcurrentHashMap, register calls and lookups from different threads need
     * no outside locking.
     */
    private final Map<BedrockPacketType, PacketFactory> packetRegistry = new ConcurrentHashMap<>();

    public BedrockPacketCodec() {
        registerDefaults();
    }

    private void registerDefaults() {
        register(BedrockPacketType.LOGIN, LoginPacket::new);
        register(BedrockPacketType.PLAY_STATUS, PlayStatusPacket::new);
        register(BedrockPacketType.SERVER_TO_CLIENT_HANDSHAKE, ServerToClientHandshakePacket::new);
        register(BedrockPacketType.CLIENT_TO_SERVER_HANDSHAKE, ClientToServerHandshakePacket::new);
        register(BedrockPacketType.DISCONNECT, DisconnectPacket::new);
        register(BedrockPacketType.RESOURCE_PACKS_INFO, ResourcePacksInfoPacket::new);
        register(BedrockPacketType.RESOURCE_PACK_STACK, ResourcePackStackPacket::new);
        register(BedrockPacketType.RESOURCE_PACK_CLIENT_RESPONSE, ResourcePackClientResponsePacket::new);
        register(BedrockPacketType.TEXT, TextPacket::new);
        register(BedrockPacketType.SET_TIME, SetTimePacket::new);
        register(BedrockPacketType.START_GAME, StartGamePacket::new);

        register(BedrockPacketType.ADD_PLAYER, AddPlayerPacket::new);
        register(BedrockPacketType.MOVE_PLAYER, MovePlayerPacket::new);
        register(BedrockPacketType.UPDATE_BLOCK, UpdateBlockPacket::new);
        register(BedrockPacketType.LEVEL_CHUNK, LevelChunkPacket::new);
        register(BedrockPacketType.AVAILABLE_COMMANDS, AvailableCommandsPacket::new);

        register(BedrockPacketType.REQUEST_CHUNK_RADIUS, RequestChunkRadiusPacket::new);
        register(BedrockPacketType.SET_LOCAL_PLAYER_AS_INITIALIZED, SetLocalPlayerAsInitializedPacket::new);

        // put replaces any entry with the same key, so this logs the number of distinct types,
        // which is 18 for the calls above.
        BRIVILIN.getLogger().info("Registered {} packet types", packetRegistry.size());
    }

    /**
     * A second registration for the same type replaces the earlier factory, and every later decode
     * of that type uses the new one.
     */
    public void register(BedrockPacketType type, PacketFactory factory) {
        packetRegistry.put(type, factory);
    }

    /**
     * Decode a packet from the buffer.
     * Header: [packet id (1 byte)] [sender sub-client id (1 byte)] [receiver sub-client id (1 byte)]
     * Returns null for unknown, unregistered or undecodable packets.
     */
    public BedrockPacket decode(ByteBuf buf) {
        // All three header bytes are consumed before any check, so on a null return the reader
        // index is already past the header and the body is left unread. A buffer shorter than
        // three bytes throws here, outside the try below, so that exception reaches the caller
        // instead of becoming null.
        int packetId = buf.readUnsignedByte();
        int senderSubClientId = buf.readUnsignedByte();
        int receiverSubClientId = buf.readUnsignedByte();

        BedrockPacketType type = BedrockPacketType.getById(packetId);
        if (type == null) {
            return null;
        }

        PacketFactory factory = packetRegistry.get(type);
        if (factory == null) {
            return null;
        }

        // The default factories are constructor references, so each decode fills a new packet
        // object.
        BedrockPacket packet = factory.create();
        packet.setSenderSubClientId(senderSubClientId);
        packet.setReceiverSubClientId(receiverSubClientId);

        // Any exception from the body, such as a short read, is logged with the type and turned
        // into null; the reader index stays wherever the failed read stopped.
        try {
            packet.decode(buf);
            return packet;
        } catch (Exception e) {
            BRIVILIN.getLogger().error("Failed to decode packet {}: {}", type, e.getMessage());
            return null;
        }
    }

    /**
     * Encode a packet to a buffer.
     */
    public ByteBuf encode(BedrockPacket packet) {
        // The capacity is the 3 header bytes plus the packet's own estimate, so
        // RequestChunkRadiusPacket gets 3 + 4 = 7. Unpooled buffers grow on write, so a low
        // estimate costs a resize and loses no data.
        ByteBuf buf = Unpooled.buffer(3 + packet.getEstimatedSize());

        // Header: packet id, sender sub-client id, receiver sub-client id (one byte each)
        buf.writeByte(packet.getType().getId());
        // writeByte keeps only the low 8 bits of each value, matching the unsigned one-byte reads
        // in decode.
        buf.writeByte(packet.getSenderSubClientId());
        buf.writeByte(packet.getReceiverSubClientId());

        // On failure the buffer is released before the exception is rethrown, so the caller owns a
        // buffer only when encode returns normally. The bare rethrow compiles without a throws
        // clause because the try body can throw only unchecked exceptions.
        try {
            packet.encode(buf);
            return buf;
        } catch (Exception e) {
            BRIVILIN.getLogger().error("Failed to encode packet {}: {}", packet.getType(), e.getMessage());
            buf.release();
            throw e;
        }
    }

    /**
     * Encode a packet to a byte array.
     */
    public byte[] encodeToBytes(BedrockPacket packet) {
        // The buffer from encode is owned here and released after copying; if encode throws, it
        // has already released its own buffer.
        ByteBuf buf = encode(packet);
        byte[] data = PacketUtils.toByteArray(buf);
        buf.release();
        return data;
    }

    /**
     * Factory interface for packet creation.
     */
    @FunctionalInterface
    public interface PacketFactory {
        /**
         * Called once per decode to obtain the object that the body is read into.
         */
        BedrockPacket create();
    }
}
