/*
 * Holds one encrypted result as final fields. wrappedKey is stored as passed, not copied, so its
 * bytes can still change.
 */
package tech.elvedor.mybaby;

public final class EncryptedPayload {
    public final String encryptedData;
    public final String iv;
    public final byte[] wrappedKey;
    public final String keyAlias;

    public EncryptedPayload(String encryptedData, String iv, String keyAlias, byte[] wrappedKey) {
        this.encryptedData = encryptedData;
        this.iv = iv;
        this.wrappedKey = wrappedKey;
        this.keyAlias = keyAlias;
    }
}
