/*
 * Holds one side of a Bedrock session's encryption: a fresh ECDH key pair made at construction,
 * the server's public key once known, and two AES-CFB8 stream ciphers derived from their shared
 * secret and an optional salt. Before keys are derived, or while disabled, encrypt and decrypt
 * return the input bytes wrapped unchanged, so callers can pass every packet through them from the
 * start. setServerKey derives the ciphers and turns encryption on. disable drops the ciphers,
 * after which enable has no effect until a new server key is set.
 */
package com.brivilin.protocol.bedrock.crypto;

import com.brivilin.core.util.CryptoUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.security.KeyPair;
import java.security.PublicKey;

import javax.crypto.Cipher;

/**
 * Bedrock encryption/decryption using AES-CFB8 ciphers (via shared CryptoUtils),
 * keyed from an ECDH shared secret with the server.
 */
public final class BedrockCrypto {

    private final KeyPair localKeyPair;
    private PublicKey serverKey;
    /**
     * Stream ciphers keep state across update calls, so packets must pass through in wire order,
     * each direction through its own cipher only.
     */
    private Cipher encryptCipher;
    private Cipher decryptCipher;
    private boolean enabled = false;

    public BedrockCrypto() {
        this.localKeyPair = CryptoUtils.generateEcdhKeyPair();
    }

    public KeyPair getLocalKeyPair() {
        return localKeyPair;
    }

    public PublicKey getLocalPublicKey() {
        return localKeyPair.getPublic();
    }

    /**
     * Passes no salt, so deriveKeys uses an empty one.
     */
    public void setServerKey(byte[] encodedKey) {
        this.serverKey = CryptoUtils.decodePublicKey(encodedKey);
        deriveKeys(null);
    }

    public void setServerKey(byte[] encodedKey, byte[] serverSalt) {
        this.serverKey = CryptoUtils.decodePublicKey(encodedKey);
        deriveKeys(serverSalt);
    }

    /**
     * Returns silently without a server key. On success it replaces any earlier ciphers and turns
     * encryption on by itself. A null salt counts as empty.
     */
    private void deriveKeys(byte[] serverSalt) {
        if (serverKey == null) {
            return;
        }
        byte[] sharedSecret = CryptoUtils.computeSharedSecret(
            localKeyPair.getPrivate(), serverKey);
        byte[] salt = serverSalt != null ? serverSalt : new byte[0];

        byte[][] keys = CryptoUtils.deriveBedrockKeys(sharedSecret, salt);

        // Of the four derived arrays, the first and third build the outgoing cipher and the second
        // and fourth the incoming one, so both sides must derive them in the same order.
        encryptCipher = CryptoUtils.createAesCfb8Encrypt(keys[0], keys[2]);
        decryptCipher = CryptoUtils.createAesCfb8Decrypt(keys[1], keys[3]);
        enabled = true;
    }

    public ByteBuf encrypt(byte[] plainMessage) {
        if (!enabled || encryptCipher == null) {
            return Unpooled.wrappedBuffer(plainMessage);
        }
        try {
            // update rather than doFinal, so the CFB8 state carries over to the next packet; any
            // failure surfaces as an unchecked exception.
            return Unpooled.wrappedBuffer(encryptCipher.update(plainMessage));
        } catch (Exception e) {
            throw new RuntimeException("Encryption failed", e);
        }
    }

    public ByteBuf decrypt(byte[] cipherMessage) {
        if (!enabled || decryptCipher == null) {
            return Unpooled.wrappedBuffer(cipherMessage);
        }
        try {
            return Unpooled.wrappedBuffer(decryptCipher.update(cipherMessage));
        } catch (Exception e) {
            throw new RuntimeException("Decryption failed", e);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only re-enables ciphers that still exist; after disable() both are null, so this then does
     * nothing.
     */
    public void enable() {
        if (encryptCipher != null && decryptCipher != null) {
            enabled = true;
        }
    }

    public void disable() {
        enabled = false;
        encryptCipher = null;
        decryptCipher = null;
    }
}
