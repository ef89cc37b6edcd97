package crypto;

/**
 * A prepared AES key with the IV it was sent with.
 */
public final class KeyMaterial {
    public final Object key;
    public final Object iv;

    public KeyMaterial(Object key, Object iv) {
        this.key = key;
        this.iv = iv;
    }
}
