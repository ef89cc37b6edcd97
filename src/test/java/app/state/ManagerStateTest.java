package app.state;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bundle file decryption: an AES-128-CBC file whose key comes RSA-wrapped in the session key. */
@RunWith(RobolectricTestRunner.class)
public class ManagerStateTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void decryptFileReplacesTheFileWithItsPlainTextAndKeepsAKeyFailure() throws Exception {
        KeyPair rsa = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        byte[] x509 = rsa.getPublic().getEncoded();
        // the app holds the key in PKCS#1 form: the X.509 form without its 24-byte algorithm header
        String publicKey = "-----BEGIN RSA PUBLIC KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(Arrays.copyOfRange(x509, 24, x509.length))
                + "\n-----END RSA PUBLIC KEY-----";
        byte[] aesKey = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] iv = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);
        Cipher wrap = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        wrap.init(Cipher.ENCRYPT_MODE, rsa.getPrivate());
        String session = Base64.getEncoder().encodeToString(iv) + ":" + Base64.getEncoder().encodeToString(wrap.doFinal(aesKey));

        byte[] plain = new byte[300_000];
        for (int i = 0; i < plain.length; i++) plain[i] = (byte) (i * 31);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        File bundle = dir.newFile("index.js");
        Files.write(bundle.toPath(), aes.doFinal(plain));

        ManagerState state = new ManagerState(publicKey, session);
        state.decryptFile(bundle);
        assertArrayEquals(plain, Files.readAllBytes(bundle.toPath()));
        assertEquals(1, dir.getRoot().list().length); // no temp file left
        // the prepared key is kept for the next file
        Object key = state.cache;
        File empty = dir.newFile("empty.js");
        IOException emptyError = assertThrows(IOException.class, () -> state.decryptFile(empty));
        assertEquals("Empty encrypted data", emptyError.getMessage());
        assertSame(key, state.cache);

        // no public key: the file stays as it is
        File other = dir.newFile("other.js");
        Files.write(other.toPath(), new byte[] {1, 2, 3});
        new ManagerState(null, session).decryptFile(other);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(other.toPath()));

        // a session key that does not unwrap fails, and every later call fails at once with that cause
        ManagerState broken = new ManagerState(publicKey, "***:***");
        IOException first = assertThrows(IOException.class, () -> broken.decryptFile(other));
        assertTrue(first.getMessage(), first.getMessage().startsWith("AES file decryption failed"));
        IOException again = assertThrows(IOException.class, () -> broken.decryptFile(other));
        assertSame(first, again.getCause());
        // a file encrypted under another key fails at the padding check and is left untouched
        Files.write(other.toPath(), Arrays.copyOf(aes.doFinal(plain), 32));
        byte[] before = Files.readAllBytes(other.toPath());
        assertThrows(IOException.class, () -> state.decryptFile(other));
        assertArrayEquals(before, Files.readAllBytes(other.toPath()));
        assertEquals(3, dir.getRoot().list().length); // and no temp file after a failure
    }
}
