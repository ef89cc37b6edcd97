package cache;

/**
 * One value a ClientHolder map is built from: its key and the value kept under it.
 */
public final class CacheValue {
    public final String key;
    public final Object value;

    public CacheValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
