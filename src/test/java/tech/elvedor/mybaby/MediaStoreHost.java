/*
 * Keeps media rows in the static ROWS map under numeric ids, and serves each row's bytes from a
 * file in the app's files directory named after that id. insert appends the new id to the given
 * URI. update, delete and openFile parse that id back out of the URI, so they expect a URI that
 * insert returned.
 */
package tech.elvedor.mybaby;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;

/** The device's media store, which Robolectric lacks: rows in memory, each with a file for its bytes. */
public class MediaStoreHost extends ContentProvider {
    /**
     * Static, so tests can inspect rows directly; the LinkedHashMap keeps them in insertion order.
     */
    static final Map<Long, ContentValues> ROWS = new LinkedHashMap<>();

    @Override public boolean onCreate() {
        // Cleared whenever the provider is created, so rows from an earlier run do not carry over.
        ROWS.clear();
        return true;
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }

    @Override public Uri insert(Uri uri, ContentValues values) {
        // The id is the map size plus one: the first insert gets 1, the second gets 2.
        long id = ROWS.size() + 1;
        ROWS.put(id, new ContentValues(values));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override public int update(Uri uri, ContentValues values, String s, String[] a) {
        ROWS.get(ContentUris.parseId(uri)).putAll(values);
        return 1;
    }

    @Override public int delete(Uri uri, String s, String[] a) {
        return ROWS.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // No row lookup happens here; the id only names the file, which is opened in the parsed
        // mode, such as "r" or "rw".
        return ParcelFileDescriptor.open(file(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    static File file(long id) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "media-" + id);
    }
}
