/*
 * Keeps an LRU cache of JSON strings keyed by query and page, bounded both by total entry size and
 * by count. Each entry carries a byte token that a read must match. get discards an entry whose
 * token differs. put replaces any entry under the same key, then evicts the least recently used
 * entries until currentSize is within maxSize and at most 4096 entries remain. Every removal path
 * subtracts the entry's size so that currentSize stays equal to the sum over entries.
 */
package tech.elvedor.mybaby;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PageCache {
    // Access-ordered, so iteration starts at the least recently used entry.
    public final LinkedHashMap entries =
            new LinkedHashMap(16, 0.75f, true);
    public int currentSize;
    public final int maxSize;

    public PageCache() {
        maxSize = 4194304;
    }

    public static String makeKey(String query, String page) {
        // The length prefix keeps keys distinct when query and page join to the same text. For
        // example, ("ab","c") gives "2:abc" while ("a","bc") gives "1:abc".
        return query.length() + ":" + query + page;
    }

    public final String get(byte[] token, String query, String page) {
        String key = makeKey(query, page);
        CacheEntry e = (CacheEntry) entries.get(key);
        if (e == null) return null;
        if (Arrays.equals(e.token, token)) return e.value;
        // A token mismatch evicts the entry, so the next put starts fresh under that key.
        entries.remove(key);
        currentSize -= e.size;
        return null;
    }

    public final void put(String query, String page, String json, byte[] token) {
        String key = makeKey(query, page);

        CacheEntry old = (CacheEntry) entries.remove(key);
        if (old != null) currentSize -= old.size;

        CacheEntry entry = new CacheEntry(token, key, json);
        // An entry larger than the whole budget is not stored, and the old value under this key
        // has already been removed.
        if (entry.size > maxSize) return;

        entries.put(key, entry);
        currentSize += entry.size;

        Iterator it = entries.entrySet().iterator();
        while (currentSize > maxSize || entries.size() > 4096) {
            CacheEntry oldest = (CacheEntry) ((Map.Entry) it.next()).getValue();
            currentSize -= oldest.size;
            it.remove();
        }
    }

    public final void removeByPrefix(String prefix) {
        // Because the length is part of the prefix, only keys whose query equals prefix exactly
        // will match. For example, "ab" matches "2:abc" but not "3:abc".
        String qPrefix = prefix.length() + ":" + prefix;
        Iterator it = entries.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            if (((String) e.getKey()).startsWith(qPrefix)) {
                currentSize -= ((CacheEntry) e.getValue()).size;
                it.remove();
            }
        }
    }
}
