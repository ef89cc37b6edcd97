/*
 * Declares one task that builds a Capacitor JSObject and may throw any of the listed crypto,
 * keystore, I/O, JSON or DiaryStorageException errors, so one caller can run any such task behind
 * a single catch.
 */
package tech.elvedor.mybaby;

import com.getcapacitor.JSObject;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

public interface CryptoTask {
    /**
     * An implementation may throw only these checked exceptions or their subclasses, and every
     * caller of run must catch or declare each of them.
     */
    JSObject run() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, DiaryStorageException;
}
