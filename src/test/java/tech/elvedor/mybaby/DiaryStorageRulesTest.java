/*
 * Checks the diary storage's page cache and its error mapping by calling them directly, then sends
 * one write through the plugin bridge of an app started by AppHost. The cache tests fill PageCache
 * under one-byte tokens and read its entries and currentSize to prove staleness,
 * least-recently-used eviction, the size budget, the entry cap and removal by query. The error
 * tests map each exception type to its code and check that a failure report keeps the SQLite
 * result code but not the message. The last test shows that a rejected write leaves the revision
 * where it was.
 */
package tech.elvedor.mybaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;
import com.getcapacitor.JSObject;
import java.io.IOException;
import java.util.Arrays;
import javax.crypto.AEADBadTagException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DiaryStorageRulesTest {
    /**
     * Two distinct tokens: a page stored under T1 is expected back only when asked for with T1,
     * and asking with T2 drops it.
     */
    private static final byte[] T1 = {1};
    private static final byte[] T2 = {2};

    /**
     * Builds a string of n 'x' characters, long enough to press on the cache's size budget.
     */
    private static String chars(int n) {
        char[] c = new char[n];
        Arrays.fill(c, 'x');
        return new String(c);
    }

    @Test
    public void pageCacheChecksTokensAndEvictsLeastRecentlyUsed() {
        PageCache cache = new PageCache();
        cache.put("day", "1", "{}", T1);
        assertEquals("{}", cache.get(T1, "day", "1"));
        // another revision: the page is stale and dropped
        assertNull(cache.get(T2, "day", "1"));
        assertNull(cache.get(T1, "day", "1"));
        assertEquals(0, cache.currentSize);

        // Three 700,000-char pages: the third put must evict one, so the budget holds two but not
        // three; reading "a" first makes "b" the least recently used and the one dropped.
        String big = chars(700_000);
        cache.put("a", "", big, T1);
        cache.put("b", "", big, T1);
        cache.get(T1, "a", "");
        cache.put("c", "", big, T1);
        assertEquals(big, cache.get(T1, "a", ""));
        assertNull(cache.get(T1, "b", ""));
        assertEquals(big, cache.get(T1, "c", ""));
        // Pages "a" and "c" have keys and texts of equal length and so weigh the same, which is
        // why one survivor is exactly two / 2.
        int two = cache.currentSize;
        // a page over the whole budget is not kept, and drops the older page under its key
        cache.put("a", "", chars(2_200_000), T1);
        assertNull(cache.get(T1, "a", ""));
        assertEquals(two / 2, cache.currentSize);

        PageCache many = new PageCache();
        // 4097 puts, 0 through 4096, of tiny pages: the count stops at 4096, and the oldest page
        // "0" is the one that goes.
        for (int i = 0; i <= 4096; i++) many.put("q", String.valueOf(i), "{}", T1);
        assertEquals(4096, many.entries.size());
        assertNull(many.get(T1, "q", "0"));
        assertEquals("{}", many.get(T1, "q", "4096"));
    }

    @Test
    public void removeByPrefixDropsOnlyThatQuerysPages() {
        PageCache cache = new PageCache();
        cache.put("ab", "1", "{}", T1);
        cache.put("ab", "2", "{}", T1);
        cache.put("abc", "1", "{}", T1);
        cache.put("a", "b1", "{}", T1);
        // kept is the size CacheEntry gives each of the two pages that should survive, so
        // currentSize must equal exactly their sum after the removal.
        int kept = new CacheEntry(T1, PageCache.makeKey("abc", "1"), "{}").size
            + new CacheEntry(T1, PageCache.makeKey("a", "b1"), "{}").size;
        // Only query "ab" may go: "abc" shares its text prefix and ("a", "b1") joins to the same
        // letters, so makeKey has to keep query and page apart for both to stay.
        cache.removeByPrefix("ab");
        assertNull(cache.get(T1, "ab", "1"));
        assertNull(cache.get(T1, "ab", "2"));
        assertEquals("{}", cache.get(T1, "abc", "1"));
        assertEquals("{}", cache.get(T1, "a", "b1"));
        assertEquals(kept, cache.currentSize);
    }

    @Test
    public void errorCodesNameTheFailure() {
        String[] own = {"KEY_MISSING", "DIARY_MISSING", "VERSION", "SCHEMA", "CORRUPT", "STALE"};
        // Own codes 1 to 6 map in order, code n to own[n - 1]; for example 5 gives CORRUPT.
        for (int code = 1; code <= 6; code++) {
            assertEquals(own[code - 1], DiaryStorageException.errorCode(new DiaryStorageException(code)));
        }
        // Each SQLite subclass has its own code, a plain SQLiteException falls back to DATABASE,
        // and an exception of no listed type becomes STORAGE.
        assertEquals("CORRUPT", DiaryStorageException.errorCode(new SQLiteDatabaseCorruptException("x")));
        assertEquals("DISK_FULL", DiaryStorageException.errorCode(new SQLiteFullException("x")));
        assertEquals("DATABASE_BUSY", DiaryStorageException.errorCode(new SQLiteDatabaseLockedException("x")));
        assertEquals("DATABASE_OPEN", DiaryStorageException.errorCode(new SQLiteCantOpenDatabaseException("x")));
        assertEquals("DATABASE_IO", DiaryStorageException.errorCode(new SQLiteDiskIOException("x")));
        assertEquals("DATABASE", DiaryStorageException.errorCode(new SQLiteException("x")));
        assertEquals("KEY_MISSING", DiaryStorageException.errorCode(new KeyPermanentlyInvalidatedException()));
        assertEquals("LOCKED", DiaryStorageException.errorCode(new UserNotAuthenticatedException()));
        assertEquals("CRYPTO", DiaryStorageException.errorCode(new AEADBadTagException()));
        assertEquals("IO", DiaryStorageException.errorCode(new IOException()));
        assertEquals("STORAGE", DiaryStorageException.errorCode(new IllegalStateException()));
    }

    @Test
    public void errorReportsCarryTheSqliteCodeButNoMessage() throws Exception {
        // The report holds the simple class name, the phase and the number after "(code", here
        // 1546, but not the message, so the file path stays out.
        JSObject r = DiaryStorageException.buildErrorReport("write",
            new SQLiteDiskIOException("disk I/O error (code 1546 SQLITE_IOERR_WRITE): /data/diary.db"));
        assertEquals("SQLiteDiskIOException", r.getString("exception"));
        assertEquals("write", r.getString("phase"));
        assertEquals(1546, r.getInt("sqlite"));
        assertFalse(r.toString().contains("diary.db"));
        // No "(code N" in the message, a null message, or the pattern on an exception that is not
        // SQLite's: no sqlite field in each case.
        assertFalse(DiaryStorageException.buildErrorReport("read", new SQLiteException("no such table: x")).has("sqlite"));
        assertFalse(DiaryStorageException.buildErrorReport("read", new SQLiteException()).has("sqlite"));
        assertFalse(DiaryStorageException.buildErrorReport("read", new IOException("(code 5")).has("sqlite"));
    }

    @Test
    @Config(shadows = RecordingShadowWebView.class)
    public void aWriteWithoutIdIsRejectedAndKeepsTheRevision() throws Exception {
        AppHost host = AppHost.start();
        int revision = host.call("DiaryStorage", "open", null).getJSONObject("data").getInt("revision");
        // A write without an id fails as STORAGE and names IllegalArgumentException; the next
        // write, sent with the revision from open, still succeeds, so the failed one did not move
        // it.
        JSONObject error = host.call("DiaryStorage", "write", new JSONObject().put("value", "x")).getJSONObject("error");
        assertEquals("STORAGE", error.getString("code"));
        assertEquals("IllegalArgumentException", error.getJSONObject("data").getString("exception"));
        JSONObject written = host.call("DiaryStorage", "write",
            new JSONObject().put("id", "a").put("value", "x").put("revision", revision));
        assertTrue(written.toString(), written.getBoolean("success"));
        assertEquals(revision + 1, written.getJSONObject("data").getInt("revision"));
    }
}
