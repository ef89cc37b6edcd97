/*
 * Creates the events table through SQLiteOpenHelper, and on any upgrade drops the table and
 * creates it again, so stored events are lost when the version rises.
 */
package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The event store's database: one events table; an older version is dropped and made anew. */
public final class EventStoreSchema extends SQLiteOpenHelper {
    public static final int CURRENT_VERSION = 1;

    /**
     * The version passed in, not CURRENT_VERSION, decides whether onUpgrade runs.
     */
    public EventStoreSchema(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, payload BLOB NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS events");
        onCreate(db);
    }
}
