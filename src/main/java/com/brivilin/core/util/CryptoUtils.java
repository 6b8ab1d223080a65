package com.brivilin.core.util;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key exchange and stream ciphers for the Bedrock encryption handshake. Every failure is thrown
 * as an unchecked IllegalStateException.
 */
public final class CryptoUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtils() {}

    /** EC pair on secp384r1, used both for ECDH and for signing the login chain. */
    public static KeyPair generateEcdhKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp384r1"));
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("EC key generation failed", e);
        }
    }

    /** Decodes an X.509 (SubjectPublicKeyInfo) EC public key. */
    public static PublicKey decodePublicKey(byte[] encoded) {
        try {
            return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Invalid public key", e);
        }
    }

    public static byte[] computeSharedSecret(PrivateKey privateKey, PublicKey publicKey) {
        try {
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(privateKey);
            agreement.doPhase(publicKey, true);
            return agreement.generateSecret();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("ECDH failed", e);
        }
    }

    public static byte[] generateSalt() {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        return salt;
    }

    /**
     * Returns {encryptKey, decryptKey, encryptIv, decryptIv}. The key is SHA-256(salt || secret)
     * and the IV its first 16 bytes; both directions use them, each with its own cipher stream,
     * so two parties holding the same secret and salt get identical arrays.
     */
    public static byte[][] deriveBedrockKeys(byte[] sharedSecret, byte[] salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt);
            digest.update(sharedSecret);
            byte[] key = digest.digest();
            byte[] iv = Arrays.copyOf(key, 16);
            return new byte[][] {key, key.clone(), iv, iv.clone()};
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("SHA-256 unavailable", e);
        }
    }

    public static Cipher createAesCfb8Encrypt(byte[] key, byte[] iv) {
        return createAesCfb8(Cipher.ENCRYPT_MODE, key, iv);
    }

    public static Cipher createAesCfb8Decrypt(byte[] key, byte[] iv) {
        return createAesCfb8(Cipher.DECRYPT_MODE, key, iv);
    }

    private static Cipher createAesCfb8(int mode, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES/CFB8 setup failed", e);
        }
    }
}
