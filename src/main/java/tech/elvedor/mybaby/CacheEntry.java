package tech.elvedor.mybaby;

/** One PageCache page: the JSON, the token it was read under, and its rough size in bytes. */
public final class CacheEntry {
    public final byte[] token;
    public final String value;
    public final int size;

    public CacheEntry(byte[] token, String key, String json) {
        this.token = token;
        this.value = json;
        // two bytes a char for the key and the JSON, plus the token
        this.size = 2 * (key.length() + json.length()) + token.length;
    }
}
