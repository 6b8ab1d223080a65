package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.core.util.PacketUtils;
import com.brivilin.protocol.bedrock.login.JwtChain;
import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * Login packet.
 * Contains protocol version and JWT authentication chain.
 */
public class LoginPacket extends BedrockPacket {

    private int protocolVersion;
    private JwtChain chain;
    private byte[] serverPublicKey;  // Raw public key bytes

    public LoginPacket() {
        super(BedrockPacketType.LOGIN);
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public JwtChain getChain() {
        return chain;
    }

    public void setChain(JwtChain chain) {
        this.chain = chain;
    }

    public byte[] getServerPublicKey() {
        return serverPublicKey;
    }

    public void setServerPublicKey(byte[] serverPublicKey) {
        this.serverPublicKey = serverPublicKey;
    }

    @Override
    public void encode(ByteBuf buf) {
        // The protocol version is big-endian, unlike the little-endian fields in the other
        // packets.
        buf.writeInt(protocolVersion);
        // An empty key is always written, whatever serverPublicKey holds.
        PacketUtils.writeByteArray(buf, new byte[0]);  // Server public key (unused in encode)

        // Chain data - encode into a separate buffer first
        if (chain != null) {
            // The chain is encoded into its own buffer so it can be written as a single byte-array
            // field, the same form decode reads back.
            ByteBuf chainBuf = Unpooled.buffer();
            chain.encode(chainBuf);
            // Now write the encoded chain as a byte array for the packet
            PacketUtils.writeByteArray(buf, PacketUtils.toByteArray(chainBuf));
            chainBuf.release();
        } else {
            PacketUtils.writeByteArray(buf, new byte[0]);
        }
    }

    @Override
    public void decode(ByteBuf buf) {
        protocolVersion = buf.readInt();
        serverPublicKey = PacketUtils.readByteArray(buf);

        // Chain data is a separate blob - read as byte[] then wrap
        ByteBuf chainData = Unpooled.wrappedBuffer(PacketUtils.readByteArray(buf));
        // The wrapped buffer is released right after this call, so JwtChain.decode must not keep a
        // reference to it.
        chain = JwtChain.decode(chainData);
        chainData.release();  // Release the wrapped buffer
    }

    @Override
    public int getEstimatedSize() {
        // The version plus room for the array fields, and 256 more when a chain is set. This is a
        // rough starting capacity.
        return 4 + 4 + (chain != null ? 256 : 0);  // Rough estimate
    }
}
