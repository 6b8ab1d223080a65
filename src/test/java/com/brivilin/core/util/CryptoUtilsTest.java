/*
 * Runs the key exchange from both sides. Each side generates an ECDH key pair, decodes the other
 * side's X.509-encoded public key, computes the shared secret and derives key material with a
 * shared salt. The derived arrays become AES-CFB8 ciphers, one pair for each direction, and each
 * cipher must decrypt the output of its partner. A second test does the same exchange through
 * BedrockCrypto with no salt on one side and an empty salt on the other.
 */
package com.brivilin.core.util;

import static org.junit.jupiter.api.Assertions.*;

import com.brivilin.protocol.bedrock.crypto.BedrockCrypto;

import io.netty.buffer.ByteBufUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;

import javax.crypto.Cipher;

import org.junit.jupiter.api.Test;

class CryptoUtilsTest {

    @Test
    void twoPartiesDeriveMatchingStreamCiphers() throws Exception {
        KeyPair client = CryptoUtils.generateEcdhKeyPair();
        KeyPair server = CryptoUtils.generateEcdhKeyPair();
        byte[] salt = CryptoUtils.generateSalt();
        // each side only sees the other's X.509-encoded public key
        byte[][] clientKeys = CryptoUtils.deriveBedrockKeys(CryptoUtils.computeSharedSecret(
                client.getPrivate(), CryptoUtils.decodePublicKey(server.getPublic().getEncoded())), salt);
        byte[][] serverKeys = CryptoUtils.deriveBedrockKeys(CryptoUtils.computeSharedSecret(
                server.getPrivate(), CryptoUtils.decodePublicKey(client.getPublic().getEncoded())), salt);
        // Index 0 must be a 32-byte AES-256 key and index 2 a 16-byte IV; the encrypting ciphers
        // use indexes 0 and 2, and the decrypting ones use 1 and 3.
        assertEquals(32, clientKeys[0].length);
        assertEquals(16, clientKeys[2].length);

        Cipher clientOut = CryptoUtils.createAesCfb8Encrypt(clientKeys[0], clientKeys[2]);
        Cipher serverIn = CryptoUtils.createAesCfb8Decrypt(serverKeys[1], serverKeys[3]);
        Cipher serverOut = CryptoUtils.createAesCfb8Encrypt(serverKeys[0], serverKeys[2]);
        Cipher clientIn = CryptoUtils.createAesCfb8Decrypt(clientKeys[1], clientKeys[3]);
        // CFB8 is a stream mode, so output keeps the plaintext's length, and each update continues
        // from the state the last one left; the second message checks that both ends stay in step.
        for (String message : new String[] {"handshake", "second message continues the stream"}) {
            byte[] plain = message.getBytes(StandardCharsets.UTF_8);
            byte[] sent = clientOut.update(plain);
            assertEquals(plain.length, sent.length);
            assertFalse(java.util.Arrays.equals(plain, sent));
            assertArrayEquals(plain, serverIn.update(sent));
            assertArrayEquals(plain, clientIn.update(serverOut.update(plain)));
        }
        // The same secret bytes derived with two different salts must give different first keys,
        // so the salt feeds the derivation.
        byte[][] otherSalt = CryptoUtils.deriveBedrockKeys(new byte[48], CryptoUtils.generateSalt());
        assertFalse(java.util.Arrays.equals(otherSalt[0], CryptoUtils.deriveBedrockKeys(new byte[48], salt)[0]));
    }

    @Test
    void serverKeyWithoutSaltKeysBothSidesAlike() {
        // The client takes the server's key without a salt argument and the server takes an empty
        // salt, yet what one side encrypts the other must still decrypt.
        BedrockCrypto client = new BedrockCrypto();
        BedrockCrypto server = new BedrockCrypto();
        client.setServerKey(server.getLocalPublicKey().getEncoded());
        server.setServerKey(client.getLocalPublicKey().getEncoded(), new byte[0]);
        byte[] plain = "no salt in the handshake".getBytes(StandardCharsets.UTF_8);
        // encrypt and decrypt return ByteBufs, so ByteBufUtil.getBytes turns each result back into
        // an array.
        assertArrayEquals(plain, ByteBufUtil.getBytes(server.decrypt(ByteBufUtil.getBytes(client.encrypt(plain)))));
    }
}
