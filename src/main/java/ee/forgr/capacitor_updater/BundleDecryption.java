package ee.forgr.capacitor_updater;

import android.util.Base64;

import crypto.KeyMaterial;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * Key setup for bundle decryption: the session key "ivBase64:keyBase64" carries the IV and the
 * AES key encrypted with the RSA key whose public half the app holds.
 */
public final class BundleDecryption {

    public static Logger logger;

    public static KeyMaterial keyMaterial(String publicKey, String ivSessionKey) throws IOException {
        if (!CryptoCipher.isValidSessionKey(ivSessionKey)) {
            throw new IOException("AES file decryption failed: session key is required");
        }
        if (!publicKey.startsWith("-----BEGIN RSA PUBLIC KEY-----")) {
            throw new IOException("AES file decryption failed: the public key is not a valid RSA public key");
        }
        String[] parts = ivSessionKey.split(":");
        byte[] iv = Base64.decode(parts[0], Base64.DEFAULT);
        byte[] sessionKey = Base64.decode(parts[1], Base64.DEFAULT);
        try {
            byte[] aesKey = CryptoCipher.decryptRSA(sessionKey, CryptoCipher.stringToPublicKey(publicKey));
            return new KeyMaterial(CryptoCipher.byteToSessionKey(aesKey), iv);
        } catch (GeneralSecurityException e) {
            throw new IOException("AES file decryption failed: " + e.getMessage(), e);
        }
    }

    // Puts the decrypted file in the encrypted one's place.
    public static void replaceFile(File from, File to) throws IOException {
        CryptoCipher.replaceFile(from, to);
    }
}
