package com.brivilin.protocol.bedrock.packet.impl;

import com.brivilin.BRIVILIN;
import com.brivilin.core.util.PacketUtils;
import com.brivilin.protocol.bedrock.packet.BedrockPacket;
import com.brivilin.protocol.bedrock.packet.BedrockPacketType;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * ServerToClientHandshake packet.
 * Sent by the server to initiate encryption.
 */
public class ServerToClientHandshakePacket extends BedrockPacket {

    private String jwt;

    public ServerToClientHandshakePacket() {
        super(BedrockPacketType.SERVER_TO_CLIENT_HANDSHAKE);
    }

    public String getJwt() {
        return jwt;
    }

    public void setJwt(String jwt) {
        this.jwt = jwt;
    }

    @Override
    public void encode(ByteBuf buf) {
        PacketUtils.writeString(buf, jwt);
    }

    @Override
    public void decode(ByteBuf buf) {
        jwt = PacketUtils.readString(buf);
    }

    @Override
    public int getEstimatedSize() {
        // This counts UTF-16 chars, not encoded bytes, so it can undercount. It only sets the
        // initial buffer capacity.
        return 2 + (jwt != null ? jwt.length() : 0);
    }

    /**
     * Extract the server's public key bytes from the "x5u" field of the JWT.
     * Looks in the JWT header first and falls back to the payload.
     * Returns an empty array if no key is found.
     */
    public byte[] extractServerPublicKey() {
        if (jwt == null) return new byte[0];

        try {
            // Find the "x5u" field in the JWT header, then in the payload
            String[] parts = jwt.split("\\.");
            if (parts.length >= 2) {
                byte[] key = findX5u(parts[0]);
                // An empty result from the header, whether the key is missing or the segment
                // undecodable, falls through to the payload.
                if (key.length == 0) {
                    key = findX5u(parts[1]);
                }
                return key;
            }
        } catch (Exception e) {
            BRIVILIN.getLogger().warn("Failed to extract server public key from JWT");
        }
        return new byte[0];
    }

    /**
     * This is a plain text search over the decoded JSON, not a parse. The value is whatever lies
     * between the next two quotes after the key. Any decoding failure gives an empty array.
     */
    private static byte[] findX5u(String b64Json) {
        try {
            String json = new String(Base64.getUrlDecoder().decode(b64Json), StandardCharsets.UTF_8);
            String searchKey = "\"x5u\"";
            int keyIndex = json.indexOf(searchKey);
            if (keyIndex == -1) return new byte[0];
            
            // Find the next quote
            int urlStart = json.indexOf("\"", keyIndex + searchKey.length() + 1);
            if (urlStart == -1) return new byte[0];
            
            int urlEnd = json.indexOf("\"", urlStart + 1);
            if (urlEnd == -1) return new byte[0];
            
            // The key value uses the standard Base64 alphabet, unlike the URL-safe JWT segments.
            return Base64.getDecoder().decode(json.substring(urlStart + 1, urlEnd));
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /**
     * Extract the salt bytes from the "salt" field of the JWT payload.
     * Returns an empty array if no salt is found.
     */
    public byte[] extractServerSalt() {
        if (jwt == null) return new byte[0];

        try {
            String[] parts = jwt.split("\\.");
            if (parts.length >= 2) {
                // Unlike the public key, the salt is looked for only in the payload.
                String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
                String searchKey = "\"salt\"";
                int keyIndex = payload.indexOf(searchKey);
                if (keyIndex == -1) return new byte[0];
                
                int start = payload.indexOf("\"", keyIndex + searchKey.length() + 1);
                if (start == -1) return new byte[0];
                
                int end = payload.indexOf("\"", start + 1);
                if (end == -1) return new byte[0];
                
                String base64Salt = payload.substring(start + 1, end);
                try {
                    // The standard alphabet is tried first. A salt using '-' or '_' fails that and
                    // is retried with the URL-safe decoder.
                    return Base64.getDecoder().decode(base64Salt);
                } catch (IllegalArgumentException e) {
                    return Base64.getUrlDecoder().decode(base64Salt);
                }
            }
        } catch (Exception e) {
            BRIVILIN.getLogger().warn("Failed to extract server salt from handshake JWT");
        }
        return new byte[0];
    }
}
