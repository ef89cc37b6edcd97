/*
 * Receives SQLite corruption callbacks and hands the affected database to
 * DiaryStoragePlugin.markCorrupt, doing nothing else itself.
 */
package tech.elvedor.mybaby;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

public final class CorruptionHandler implements DatabaseErrorHandler {
      @Override public final void onCorruption(SQLiteDatabase db) {
        DiaryStoragePlugin.markCorrupt(db);
      }
    }
