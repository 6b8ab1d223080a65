/*
 * Holds an ordered list of compact JWT strings and moves it to and from a packet buffer as a
 * VarInt count followed by each token as a string. createOfflineChain builds a two-token chain
 * signed with the caller's EC key: the first token carries the public key and the second the
 * player's identity fields. JwtPayload splits one token into its three dot-separated parts and
 * decodes the middle one.
 */
package com.brivilin.protocol.bedrock.login;

import com.brivilin.BRIVILIN;
import com.brivilin.core.util.PacketUtils;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

/**
 * JWT chain for Bedrock authentication.
 */
public final class JwtChain {

    private final List<String> tokens = new ArrayList<>();

    public void addToken(String token) { tokens.add(token); }

    /**
     * Returns a copy, so callers cannot change the chain through it.
     */
    public List<String> getTokens() { return new ArrayList<>(tokens); }

    public int size() { return tokens.size(); }

    /**
     * Encodes the JWT chain into a ByteBuf.
     */
    public void encode(ByteBuf buffer) {
        PacketUtils.writeVarInt(buffer, tokens.size());
        for (String token : tokens) {
            PacketUtils.writeString(buffer, token);
        }
    }

    /**
     * Decodes a JWT chain from a ByteBuf.
     */
    public static JwtChain decode(ByteBuf buffer) {
        JwtChain chain = new JwtChain();
        int count = PacketUtils.readVarInt(buffer);
        // A negative count or one over 64 gives an empty chain without reading further; the loop
        // also stops when the buffer runs out, so a short buffer yields fewer tokens than count.
        if (count < 0 || count > 64) return chain;
        for (int i = 0; i < count && buffer.isReadable(); i++) {
            chain.addToken(PacketUtils.readString(buffer));
        }
        return chain;
    }

    /**
     * Creates a self-signed offline chain.
     */
    public static JwtChain createOfflineChain(String username, UUID uuid, KeyPair keyPair) {
        JwtChain chain = new JwtChain();

        // Both tokens use this same header with an empty x5u value.
        String header = Base64.getUrlEncoder().withoutPadding()
            .encodeToString("{\"alg\":\"ES384\",\"x5u\":\"\"}"
            .getBytes(StandardCharsets.UTF_8));

        // The public key goes in as standard Base64 of its encoded form, not URL-safe, inside the
        // URL-safe payload.
        String payloadJson = "{\"identityPublicKey\":\""
            + Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()) + "\"}";
        String payload = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(payloadJson.getBytes(StandardCharsets.UTF_8));

        // Both tokens are signed with the private half of the key whose public half the first
        // token carries.
        String signature = signJwt(header + "." + payload, keyPair.getPrivate());
        chain.addToken(header + "." + payload + "." + signature);

        // identity is the given UUID with its dashes removed, selfSignedId is a fresh random UUID,
        // and clientRandomId is a random int from 0 up to but not including Integer.MAX_VALUE.
        String identityDataJson = String.format(
            "{\"displayName\":\"%s\",\"identity\":\"%s\",\"XUID\":\"\",\"titleId\":\"896928775\","
            + "\"currentInputMode\":0,\"defaultInputMode\":0,\"deviceOS\":7,"
            + "\"selfSignedId\":\"%s\",\"clientRandomId\":%d,\"languageCode\":\"en_US\"}",
            username, uuid.toString().replace("-", ""), UUID.randomUUID().toString(),
            (int)(Math.random() * Integer.MAX_VALUE));
        String idHeader = Base64.getUrlEncoder().withoutPadding()
            .encodeToString("{\"alg\":\"ES384\",\"x5u\":\"\"}".getBytes(StandardCharsets.UTF_8));
        String idPayload = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(identityDataJson.getBytes(StandardCharsets.UTF_8));
        String idSig = signJwt(idHeader + "." + idPayload, keyPair.getPrivate());
        chain.addToken(idHeader + "." + idPayload + "." + idSig);

        return chain;
    }

    private static String signJwt(String data, PrivateKey privateKey) {
        try {
            // The P1363 form gives the raw r||s (48 + 48 bytes) that JWS ES384 carries, not DER.
            Signature sig = Signature.getInstance("SHA384withECDSAinP1363Format");
            sig.initSign(privateKey);
            sig.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(sig.sign());
        } catch (Exception e) {
            BRIVILIN.getLogger().error("Failed to sign JWT", e);
            // On failure the token ends in an empty signature part, as in "header.payload.".
            return "";
        }
    }

    public static class JwtPayload {
        private final String header;
        private final String payload;
        private final String signature;

        public JwtPayload(String header, String payload, String signature) {
            this.header = header;
            this.payload = payload;
            this.signature = signature;
        }

        public String getHeader() { return header; }
        public String getPayload() { return payload; }
        public String getSignature() { return signature; }

        /**
         * Returns the empty string if the payload is not valid URL-safe Base64.
         */
        public String decodePayload() {
            try {
                return new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return "";
            }
        }

        public static JwtPayload fromToken(String token) {
            // String.split drops trailing empty strings, so a token with an empty signature such
            // as "a.b." gives two parts and this returns null.
            String[] parts = token.split("\\.");
            if (parts.length == 3) {
                return new JwtPayload(parts[0], parts[1], parts[2]);
            }
            return null;
        }
    }
}
